/*
 * Cancels the image format dialog; its result listener is not called from this button.
 */
package unnamed;

import android.view.View;

class ImageFormatCancelListener implements View.OnClickListener {
    final ImageFormatDialog dialog;
    ImageFormatCancelListener(ImageFormatDialog imageFormatDialog) {
        this.dialog = imageFormatDialog;
    }
    public void onClick(View view) {
        dialog.cancel();
    }
}
