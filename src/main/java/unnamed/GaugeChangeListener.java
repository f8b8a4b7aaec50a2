/*
 * Marks the brush preview dirty on any gauge change; the empty begin/end bracket then redraws it
 * unless an outer update is still open.
 */
package unnamed;

import org.cynobex.ui.view.GaugeBar;

class GaugeChangeListener implements GaugeValueListener {
    final BrushDialog dialog;
    GaugeChangeListener(BrushDialog brushDialog) {
        this.dialog = brushDialog;
    }
    @Override
    public void onGaugeChanged(GaugeBar gauge, int value, boolean userChange) {
        dialog.dirty = true;
        dialog.beginUpdate();
        dialog.endUpdate();
    }
}
