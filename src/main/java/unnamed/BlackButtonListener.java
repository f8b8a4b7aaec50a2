/*
 * Sets the color dialog's controls to opaque black: the wheel color, brightness 0.0 and alpha 255.
 */
package unnamed;

import android.view.View;

class BlackButtonListener implements View.OnClickListener {
    final ColorDialog dialog;
    BlackButtonListener(ColorDialog colorDialog) {
        this.dialog = colorDialog;
    }
    public void onClick(View view) {
        dialog.colorWheel.setColor(0xFF000000);
        dialog.brightnessBar.setValue(0.0F);
        dialog.alphaBar.setValue(255);
    }
}
