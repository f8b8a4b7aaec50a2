package unnamed;

import android.view.View;

class ImageFormatCancelListener implements View.OnClickListener {
    final ImageFormatDialog d;
    ImageFormatCancelListener(ImageFormatDialog imageFormatDialog) {
        this.d = imageFormatDialog;
    }
    public void onClick(View view) {
        // Closes without calling the listener.
        d.cancel();
    }
}
