/*
 * Sets the color dialog's controls to opaque white: the wheel color, brightness 1.0 and alpha 255.
 */
package unnamed;

import android.view.View;

class WhiteButtonListener implements View.OnClickListener {
    final ColorDialog dialog;
    WhiteButtonListener(ColorDialog colorDialog) {
        this.dialog = colorDialog;
    }
    public void onClick(View view) {
        dialog.colorWheel.setColor(0xFFFFFFFF);
        dialog.brightnessBar.setValue(1.0F);
        dialog.alphaBar.setValue(255);
    }
}
