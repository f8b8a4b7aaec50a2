package unnamed;

import android.view.View;

class NewPaintCancelListener implements View.OnClickListener {
    final NewPaintDialog d;
    NewPaintCancelListener(NewPaintDialog newPaintDialog) {
        this.d = newPaintDialog;
    }
    public void onClick(View view) {
        // Closes without calling the result callback.
        d.cancel();
    }
}
