/*
 * Cancels the color dialog; the result listener is not called from this button.
 */
package unnamed;

import android.view.View;

class ColorCancelListener implements View.OnClickListener {
    final ColorDialog dialog;
    ColorCancelListener(ColorDialog colorDialog) {
        this.dialog = colorDialog;
    }
    public void onClick(View view) {
        dialog.cancel();
    }
}
