package unnamed;

import android.view.View;

class BrushButtonListener implements View.OnClickListener {
    final BrushDialog b;
    BrushButtonListener(BrushDialog brushDialog) {
        this.b = brushDialog;
    }
    public void onClick(View v) {
        // Switches to brush mode, saving eraser values first, with one redraw.
        b.beginUpdate();
        b.selectMode(true, true);
        b.endUpdate();
    }
}
