/*
 * Closes the dialog first, then hands it to the listener, which reads the chosen format, quality
 * and rotation through its getters.
 */
package unnamed;

import android.view.View;

class ImageFormatOkListener implements View.OnClickListener {
    final ImageFormatDialog dialog;
    ImageFormatOkListener(ImageFormatDialog imageFormatDialog) {
        this.dialog = imageFormatDialog;
    }
    public void onClick(View view) {
        dialog.dismiss();
        dialog.listener.onResult(dialog);
    }
}
