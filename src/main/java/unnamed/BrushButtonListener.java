/*
 * Switches the brush dialog to brush mode and saves the eraser values first; the update bracket
 * redraws the preview once at the end.
 */
package unnamed;

import android.view.View;

class BrushButtonListener implements View.OnClickListener {
    final BrushDialog dialog;
    BrushButtonListener(BrushDialog brushDialog) {
        this.dialog = brushDialog;
    }
    public void onClick(View v) {
        dialog.beginUpdate();
        dialog.selectMode(true, true);
        dialog.endUpdate();
    }
}
