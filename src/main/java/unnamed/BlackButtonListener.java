package unnamed;

import android.view.View;

class BlackButtonListener implements View.OnClickListener {
    final ColorDialog c;
    BlackButtonListener(ColorDialog colorDialog) {
        this.c = colorDialog;
    }
    public void onClick(View view) {
        // Sets wheel, brightness and alpha together so all three agree on opaque black.
        c.colorWheel.setColor(0xFF000000);
        c.brightnessBar.setValue(0.0F);
        c.alphaBar.setValue(255);
    }
}
