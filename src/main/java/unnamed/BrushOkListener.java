/*
 * Commits the active mode's widget values, hands the dialog to the result listener, then closes
 * it.
 */
package unnamed;

import android.view.View;

class BrushOkListener implements View.OnClickListener {
    final BrushDialog dialog;
    BrushOkListener(BrushDialog brushDialog) {
        this.dialog = brushDialog;
    }
    public void onClick(View v) {
        dialog.saveCurrent();
        dialog.listener.onResult(dialog);
        dialog.dismiss();
    }
}
