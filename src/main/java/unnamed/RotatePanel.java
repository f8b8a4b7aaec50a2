/*
 * Drives a dialog's rotate and export-format controls. It shows a rotated preview of a source
 * bitmap, keeps the rotation in 90-degree steps and reports the chosen format and JPEG quality.
 * The constructor wires the views and hides the rotation row. setSource must come before any
 * rotation, since setRotation reads the source's size. Each rotation makes a new bitmap and
 * recycles the previous preview unless that preview is the source.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import org.cynobex.main.R;
import org.cynobex.ui.view.GaugeBar;

public class RotatePanel {
    /**
     * Supplied by the caller and never recycled here.
     */
    private Bitmap source;
    /**
     * The current preview, owned by this panel and replaced on each rotation.
     */
    private Bitmap rotated;

    private ImageView imageView;

    private LinearLayout rotationLayout;
    private RadioGroup formatGroup;
    private GaugeBar qualityGauge;
    /**
     * Holds 0, 90, 180 or 270 once setRotation has run.
     */
    private int rotation;

    public RotatePanel(Dialog dialog) {
        rotationLayout = (LinearLayout) dialog.findViewById(R.id.llRotation);
        setRotationVisible(false);

        imageView = (ImageView) dialog.findViewById(R.id.ivImage);

        Button btnRotate = (Button) dialog.findViewById(R.id.btnRotate);
        btnRotate.setOnClickListener(new RotateClickListener(this));

        qualityGauge = (GaugeBar) dialog.findViewById(R.id.gbQuality);
        // Quality runs from 1 to 100 and starts at 90.
        qualityGauge.setMinValue(1);
        qualityGauge.setMaxValue(100);
        qualityGauge.setValue(90);

        formatGroup = (RadioGroup) dialog.findViewById(R.id.rgFormat);
        formatGroup
                .setOnCheckedChangeListener(new FormatChangeListener(this));
        // The listener is already attached, so this check also triggers a visibility update.
        formatGroup.check(R.id.rbJpeg);

        updateQualityVisibility();
    }

    /**
     * Quality applies only to JPEG; INVISIBLE rather than GONE keeps the gauge's space in the
     * layout.
     */
    final void updateQualityVisibility() {
        int visibility =
            formatGroup.getCheckedRadioButtonId() == R.id.rbJpeg 
                ? View.VISIBLE 
                : View.INVISIBLE;

        qualityGauge.setVisibility(visibility);
    }

    public ImageFormat getFormat() {
        int selection = formatGroup.getCheckedRadioButtonId();

        // Any other selection, including none, maps to PNG.
        return (selection == R.id.rbJpeg) 
            ? ImageFormat.JPEG 
            : ImageFormat.PNG;
    }

    public void setRotation(int degrees){
        // snap to a multiple of 90 degrees in [0, 360)
        int rotation = (degrees / 90 * 90) % 360;

        // Java's % keeps the sign, so -90 stays -90 and is lifted to 270; 450 gives 90, and 100
        // truncates to 90.
        if (rotation < 0) {
            rotation += 360;
        }

        this.rotation = rotation;

        Matrix matrix = new Matrix();
        int width = source.getWidth();
        int height = source.getHeight();

        // Rotation is about the centre, and createBitmap sizes the result to the rotated bounds,
        // so at 90 and 270 width and height swap.
        matrix.setRotate(rotation, width / 2, height / 2);
        Bitmap newRotate = Bitmap.createBitmap(source, 0, 0, width, height,
                matrix, true);

        // The new preview is shown before the old one is recycled, so the view never holds a
        // recycled bitmap.
        imageView.setImageBitmap(newRotate);

        // At 0 degrees an immutable source may come back as itself, and the source is not ours.
        if (rotated != null && rotated != source) {
            rotated.recycle();
            rotated = null;
        }

        rotated = newRotate;

    }

    public void setSource(Bitmap source) {
        this.source = source;

        // Each new source starts at 0 degrees and reveals the rotation controls.
        setRotation(0);
        setRotationVisible(true);
    }

    public final void setRotationVisible(boolean visible) {
        rotationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getQuality() {
        return qualityGauge.getValue();
    }

    public int getRotation() {
        return rotation;
    }

    public void rotateClockwise() {
        // Wraps around: 270 + 90 = 360 snaps back to 0.
        setRotation(getRotation() + 90);
    }
}
