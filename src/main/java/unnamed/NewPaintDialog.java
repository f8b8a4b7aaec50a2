/*
 * Collects the size and background color of a new painting; the fields start at the screen size
 * and white. The background button opens the color dialog without alpha, and its callback writes
 * color and colorView directly. OK validates both sizes before it dismisses the dialog and passes
 * it to the callback, which then reads getWidth, getHeight and getColor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.cynobex.main.R;

public class NewPaintDialog extends Dialog {

    private NewPaintDialog(Context context, ResultCallback listener) {
        super(context);
        setTitle(R.string.new_paint);
        setContentView(R.layout.new_paint);
        colorView = (TextView) findViewById(R.id.tvColor);
        widthEdit = (EditText) findViewById(R.id.etWidth);
        heightEdit = (EditText) findViewById(R.id.etHeight);
        // White, made opaque by setColor.
        setColor(0xFFFFFF);
        setWidth(AppContext.getScreenWidth());
        setHeight(AppContext.getScreenHeight());
        Button okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new NewPaintOkListener(this, listener, context));
        Button cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new NewPaintCancelListener(this));
        Button bgButton = (Button) findViewById(R.id.btnBgColor);
        bgButton.setOnClickListener(new BgColorButtonListener(this, context));
    }

    public static NewPaintDialog create(Context context, ResultCallback listener) {
        return new NewPaintDialog(context, listener);
    }

    /**
     * Package-private so BgColorCallback can set it; that path skips setColor, and the opaque
     * alpha comes from the picker, which forces it when alpha is hidden.
     */
    int color;
    TextView colorView;
    private EditText widthEdit;
    private EditText heightEdit;

    void warnInvalid(Context context) {
        Dialogs.showError(context, R.string.new_paint_validation);
    }

    /**
     * Both sizes must parse as integers from 100 to 1000 inclusive, and empty or non-numeric text
     * fails. For example, a 1080 px screen width taken as the default fails until it is edited
     * down.
     */
    final boolean isValid() {
        String sWidth = widthEdit.getText().toString();
        String sHeight = heightEdit.getText().toString();
        try {
            int width = Integer.parseInt(sWidth);
            int height = Integer.parseInt(sHeight);
            return width >= 100 && width <= 1000 && height >= 100 && height <= 1000;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Throws NumberFormatException on non-numeric text, so call it only after isValid.
     */
    public int getWidth() {
        return Integer.parseInt(widthEdit.getText().toString());
    }

    public void setWidth(int width) {
        widthEdit.setText(width + "");
    }
    public int getHeight() {
        return Integer.parseInt(heightEdit.getText().toString());
    }

    public void setHeight(int height) {
        heightEdit.setText(height + "");
    }
    public int getColor() {
        return color;
    }
    public void setColor(int color) {
        // Forces full opacity, so 0xFFFFFF becomes 0xFFFFFFFF.
        int newColor = 0xFF000000 | color;
        colorView.setBackgroundColor(newColor);
        this.color = newColor;
    }
}
