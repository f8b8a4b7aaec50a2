/*
 * Reports cancellation of an alert dialog as a null result to the callback, and does nothing when
 * no callback was given.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnCancelListener {
    final ResultCallback listener;

    CancelClickListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onResult(null);
        }
    }
}
