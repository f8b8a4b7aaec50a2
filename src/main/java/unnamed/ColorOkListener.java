/*
 * Closes the color dialog, then passes its combined ARGB color to the listener as an Integer, if a
 * listener is set.
 */
package unnamed;

import android.view.View;

class ColorOkListener implements View.OnClickListener {
    final ColorDialog dialog;
    ColorOkListener(ColorDialog colorDialog) {
        this.dialog = colorDialog;
    }
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onResult(dialog.getColor());
        }
    }
}
