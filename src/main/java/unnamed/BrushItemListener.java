/*
 * Selects the style stored in the tapped thumbnail's tag inside an update bracket, so the preview
 * redraws once afterwards.
 */
package unnamed;

import android.view.View;

class BrushItemListener implements View.OnClickListener {
    final BrushDialog dialog;
    BrushItemListener(BrushDialog brushDialog) {
        this.dialog = brushDialog;
    }
    public void onClick(View v) {
        dialog.beginUpdate();
        BrushStyle style = (BrushStyle) v.getTag();
        dialog.selectBrush(style);
        dialog.endUpdate();
    }
}
