/*
 * Shows a color picker built from a color wheel, a brightness bar and an alpha bar, with previews
 * of the starting color and the new color. One dialog is cached per Context and reused by
 * showWithAlpha and showWithoutAlpha, which swap in the result listener and reload the color each
 * time. The helper listener classes read and drive the package-private widget fields, and
 * updateColor recombines alpha with the wheel's rgb for the new preview. OK returns getColor as an
 * ARGB int.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cynobex.main.R;
import org.cynobex.ui.view.AlphaBar;
import org.cynobex.ui.view.BrightnessBar;
import org.cynobex.ui.view.ColorPreview;
import org.cynobex.ui.view.ColorWheel;

public class ColorDialog extends Dialog {

    /**
     * Replaced on every display call, so only the latest caller receives the OK result.
     */
    ResultCallback listener;
    private ColorPreview oldPreview;
    private ColorPreview newPreview;
    private TextView whiteButton;
    private TextView blackButton;
    ColorWheel colorWheel;
    BrightnessBar brightnessBar;
    AlphaBar alphaBar;

    private Context context;

    public ColorDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.context = context;
        init(context);
    }

    public ColorDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init(context);
    }

    private static ColorDialog instance;

    /**
     * Builds a new dialog only when none exists or the cached one belongs to a different Context.
     */
    public static ColorDialog obtain(Context context) {
        if (instance == null || instance.context != context) {
            instance = new ColorDialog(context);
        }
        return instance;
    }

    private static void display(Context context, int color, boolean supportAlpha, ResultCallback listener) {
        ColorDialog dialog = obtain(context);
        dialog.listener = listener;
        dialog.alphaBar.setVisibility(supportAlpha ? View.VISIBLE : View.GONE);
        // Without alpha the color is forced opaque, so 0x00FF8000 becomes 0xFFFF8000. The hidden
        // alpha bar is then set to 255, and getColor returns an opaque value.
        if (!supportAlpha) color |= 0xFF000000;
        dialog.setColor(color);
        dialog.show();
    }

    public static void showWithAlpha(Context context, int color, ResultCallback listener) {
        display(context, color, true, listener);
    }

    /**
     * Shrinks top and bottom padding to 2 px and keeps the horizontal padding.
     */
    private void setVerticalPadding(View v) {
        v.setPadding(v.getPaddingLeft(), 2, v.getPaddingRight(), 2);
    }

    final void updateColor() {
        // The alpha bar value goes into the top byte and the wheel's rgb into the low 24 bits, so
        // alpha 128 with wheel 0xFF3366CC gives 0x803366CC.
        int result = (alphaBar.getValue() << 24) | (colorWheel.getColor() & 0x00FFFFFF);
        newPreview.setColor(result);
    }

    private void init(Context context) {
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_dialog);
        oldPreview = (ColorPreview) findViewById(R.id.tvOld);
        newPreview = (ColorPreview) findViewById(R.id.tvNew);
        whiteButton = (TextView) findViewById(R.id.tvWhite);
        blackButton = (TextView) findViewById(R.id.tvBlack);
        brightnessBar = (BrightnessBar) findViewById(R.id.valueBar);
        alphaBar = (AlphaBar) findViewById(R.id.alphaBar);
        brightnessBar.setColor(0xFF0000);
        colorWheel = (ColorWheel) findViewById(R.id.colorWheel);
        if (AppContext.isNarrowScreen()) {
            setVerticalPadding(brightnessBar);
            setVerticalPadding(alphaBar);
            setVerticalPadding(colorWheel);
            // On narrow screens, negative vertical margins pull the wheel 5 px closer to its
            // neighbors.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) colorWheel.getLayoutParams();
            lp.topMargin = -5;
            lp.bottomMargin = -5;
        }
        colorWheel.setOnColorChangeListener(new ColorWheelListener(this));
        alphaBar.setOnChangeListener(new AlphaChangeListener(this));
        brightnessBar.setOnChangeListener(new BrightnessChangeListener(this));

        whiteButton.setOnClickListener(new WhiteButtonListener(this));
        blackButton.setOnClickListener(new BlackButtonListener(this));
        Button okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new ColorOkListener(this));

        Button cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new ColorCancelListener(this));

        // Corner radii come as x/y pairs starting top-left and going clockwise: the white button
        // rounds its top-right and bottom-right corners, and the black one its top-left and
        // bottom-left.
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{0, 0, 6, 6, 6, 6, 0, 0}, null, null));
        shape.getPaint().setColor(0xFFFFFFFF);
        whiteButton.setBackgroundDrawable(shape);

        shape = new ShapeDrawable(new RoundRectShape(new float[]{6, 6, 0, 0, 0, 0, 6, 6}, null, null));
        shape.getPaint().setColor(0xFF000000);
        blackButton.setBackgroundDrawable(shape);
    }

    public static void showWithoutAlpha(Context context, int color, ResultCallback listener) {
        display(context, color, false, listener);
    }

    /**
     * Same combination as updateColor; ColorOkListener reads it after dismissing.
     */
    public int getColor() {
        return (alphaBar.getValue() << 24) | (colorWheel.getColor() & 0x00FFFFFF);
    }

    /**
     * Sets the wheel first and derives the brightness bar from the wheel. Alpha comes from the top
     * byte through an unsigned shift, so 0xFF... gives 255 rather than -1. Both previews start
     * equal, and only the new one follows later edits.
     */
    public void setColor(int color) {
        colorWheel.setColor(color);
        brightnessBar.setValue(colorWheel.getBrightness());
        alphaBar.setValue(color >>> 24);
        oldPreview.setColor(color);
        newPreview.setColor(color);
    }
}
