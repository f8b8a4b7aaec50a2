package unnamed;

import android.view.View;

class EraserButtonListener implements View.OnClickListener {
    final BrushDialog b;
    EraserButtonListener(BrushDialog brushDialog) {
        this.b = brushDialog;
    }
    public void onClick(View v) {
        // Switches to eraser mode, saving brush values first, with one redraw.
        b.beginUpdate();
        b.selectMode(false, true);
        b.endUpdate();
    }
}
