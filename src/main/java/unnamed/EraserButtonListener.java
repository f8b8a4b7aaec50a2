/*
 * Switches the brush dialog to eraser mode and saves the brush values first, with one preview
 * redraw after the bracket closes.
 */
package unnamed;

import android.view.View;

class EraserButtonListener implements View.OnClickListener {
    final BrushDialog dialog;
    EraserButtonListener(BrushDialog brushDialog) {
        this.dialog = brushDialog;
    }
    public void onClick(View v) {
        dialog.beginUpdate();
        dialog.selectMode(false, true);
        dialog.endUpdate();
    }
}
