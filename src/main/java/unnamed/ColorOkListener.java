package unnamed;

import android.view.View;

class ColorOkListener implements View.OnClickListener {
    final ColorDialog c;
    ColorOkListener(ColorDialog colorDialog) {
        this.c = colorDialog;
    }
    public void onClick(View view) {
        c.dismiss();
        // The listener may be null. It gets the packed ARGB int from getColor.
        if (c.listener != null) {
            c.listener.onResult(c.getColor());
        }
    }
}
