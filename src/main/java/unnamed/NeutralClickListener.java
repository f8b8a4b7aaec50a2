/*
 * Reports a press on an alert dialog's OK button as a null result, and skips the call when no
 * callback was supplied.
 */
package unnamed;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
    final ResultCallback listener;

    NeutralClickListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        if (listener != null) {
            listener.onResult(null);
        }
    }
}
