/*
 * Click handler that turns the owning RotatePanel's image another 90 degrees clockwise.
 */
package unnamed;

import android.view.View;

class RotateClickListener implements View.OnClickListener {
    private final RotatePanel owner;

    RotateClickListener(RotatePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.rotateClockwise();
    }
}
