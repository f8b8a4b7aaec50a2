/*
 * OK handler that sends the gauge value to the dialog's callback as an Integer when a callback is
 * set, then dismisses the dialog either way.
 */
package unnamed;

import android.view.View;

class ZoomOkListener implements View.OnClickListener {
    private final ZoomDialog owner;

    ZoomOkListener(ZoomDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.callback != null) {
            int zoom = owner.getValue();
            owner.callback.onResult(zoom);
        }

        owner.dismiss();
    }
}
