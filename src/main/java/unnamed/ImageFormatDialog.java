/*
 * Asks the user for an image format, quality and rotation for a bitmap, and hands the controls to
 * a RotatePanel built over this dialog. showFor creates a fresh dialog each time, sets the source
 * bitmap and shows it. On OK the listener receives the dialog and reads the choices through the
 * getters.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.Button;

import org.cynobex.main.R;

public class ImageFormatDialog extends Dialog {

    ResultCallback listener;

    private RotatePanel formatController;

    public ImageFormatDialog(Context context, ResultCallback listener) {
        super(context);
        if (AppContext.isNarrowScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The listener is required because the OK button calls it without a null check.
        if (listener == null) throw new IllegalArgumentException("Listener cannot be null");
        this.listener = listener;
        setContentView(R.layout.image_format);
        setTitle(R.string.image_format);
        formatController = new RotatePanel(this);

        Button cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new ImageFormatCancelListener(this));
        Button okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new ImageFormatOkListener(this));
    }

    public static void showFor(Context context, Bitmap bitmap, ResultCallback listener) {
        ImageFormatDialog dialog = new ImageFormatDialog(context, listener);
        dialog.setBitmap(bitmap);
        dialog.show();
    }

    public int getRotation() {
        return formatController.getRotation();
    }

    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, and the panel's source stays as it was.
        if (bitmap != null) {
            formatController.setSource(bitmap);
        }
    }

    public ImageFormat getFormat() {
        return formatController.getFormat();
    }

    public int getQuality() {
        return formatController.getQuality();
    }
}
