package unnamed;

import android.view.View;

class BrushOkListener implements View.OnClickListener {
    final BrushDialog b;
    BrushOkListener(BrushDialog brushDialog) {
        this.b = brushDialog;
    }
    public void onClick(View v) {
        // Gauges are saved first so the listener reads the current values.
        b.saveCurrent();
        b.listener.onResult(b);
        b.dismiss();
    }
}
