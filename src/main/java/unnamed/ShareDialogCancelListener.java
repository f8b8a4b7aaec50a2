/*
 * Cancel-button handler that dismisses the share dialog; the caller's callback is not reached.
 */
package unnamed;

import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
    private final ShareDialog owner;

    ShareDialogCancelListener(ShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
