/*
 * Cancels the brush dialog without saving current values or calling the result listener.
 */
package unnamed;

import android.view.View;

class BrushCancelListener implements View.OnClickListener {
    final BrushDialog dialog;
    BrushCancelListener(BrushDialog brushDialog) {
        this.dialog = brushDialog;
    }
    public void onClick(View v) {
        dialog.cancel();
    }
}
