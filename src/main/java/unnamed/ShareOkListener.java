/*
 * Handles the share dialog's OK button. A validation failure shows an error dialog and leaves the
 * share dialog open. On success the editor's canvas bitmap goes to ImageFormatDialog, whose result
 * comes back through ShareResultCallback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

class ShareOkListener implements View.OnClickListener {
    /**
     * Package-private so ShareResultCallback can reach the dialog and the caller's callback.
     */
    final ShareDialog owner;
    final Context context;
    final ResultCallback callback;

    ShareOkListener(ShareDialog owner, Context context, ResultCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.validate();

            Bitmap canvas = ImageEditor.getInstance().getCanvasBitmap();

            ImageFormatDialog.showFor(context, canvas,
                    new ShareResultCallback(this));
        } catch (ValidationException e) {
            Dialogs.createErrorDialog(context, e.getMessage());
        }
    }
}
