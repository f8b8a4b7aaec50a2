package unnamed;

import android.view.View;

/**
 * Closes the share dialog without calling the result callback.
 */
class ShareCancelListener2 implements View.OnClickListener {
    private final ShareDialog owner;

    ShareCancelListener2(ShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
