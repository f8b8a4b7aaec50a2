package unnamed;

import org.cynobex.ui.view.GaugeBar;

class GaugeChangeListener implements GaugeValueListener {
    final BrushDialog b;
    GaugeChangeListener(BrushDialog brushDialog) {
        this.b = brushDialog;
    }
    @Override
    public void onGaugeChanged(GaugeBar gauge, int value, boolean userChange) {
        // Marks dirty even for set-by-code changes; the begin/end pair redraws unless an update is
        // open.
        b.dirty = true;
        b.beginUpdate();
        b.endUpdate();
    }
}
