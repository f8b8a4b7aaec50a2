package unnamed;

import android.view.View;

class ColorCancelListener implements View.OnClickListener {
    final ColorDialog c;
    ColorCancelListener(ColorDialog colorDialog) {
        this.c = colorDialog;
    }
    public void onClick(View view) {
        // Closes without calling the listener, so the caller keeps its old color.
        c.cancel();
    }
}
