/*
 * Cancels the new-paint dialog without validating input or calling the result callback.
 */
package unnamed;

import android.view.View;

class NewPaintCancelListener implements View.OnClickListener {
    final NewPaintDialog dialog;
    NewPaintCancelListener(NewPaintDialog newPaintDialog) {
        this.dialog = newPaintDialog;
    }
    public void onClick(View view) {
        dialog.cancel();
    }
}
