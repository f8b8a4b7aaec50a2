package unnamed;

import android.view.View;

class WhiteButtonListener implements View.OnClickListener {
    final ColorDialog c;
    WhiteButtonListener(ColorDialog colorDialog) {
        this.c = colorDialog;
    }
    public void onClick(View view) {
        // Sets wheel, brightness and alpha together so all three agree on opaque white.
        c.colorWheel.setColor(0xFFFFFFFF);
        c.brightnessBar.setValue(1.0F);
        c.alphaBar.setValue(255);
    }
}
