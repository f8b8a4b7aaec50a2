/*
 * Cancel-button handler that cancels the zoom dialog without calling its result callback.
 */
package unnamed;

import android.view.View;

class ZoomCancelListener implements View.OnClickListener {
    private final ZoomDialog owner;

    ZoomCancelListener(ZoomDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.cancel();
    }
}
