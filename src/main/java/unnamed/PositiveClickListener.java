/*
 * Reports the Yes button of a confirmation as a null result; the callback must not be null here.
 */
package unnamed;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final ResultCallback listener;

    PositiveClickListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        listener.onResult(null);
    }
}
