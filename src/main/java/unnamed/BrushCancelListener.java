package unnamed;

import android.view.View;

class BrushCancelListener implements View.OnClickListener {
    final BrushDialog b;
    BrushCancelListener(BrushDialog brushDialog) {
        this.b = brushDialog;
    }
    public void onClick(View v) {
        // Closes without saving the gauges or calling the result listener.
        b.cancel();
    }
}
