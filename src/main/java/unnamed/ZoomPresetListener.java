/*
 * Handles every zoom preset button. It reads the zoom from the clicked button's tag, puts it on
 * the gauge, then runs the OK listener on the OK button. So choosing a preset reports the value
 * and closes the dialog at once.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

class ZoomPresetListener implements View.OnClickListener {
    private final ZoomDialog owner;
    private final View.OnClickListener listener;
    private final Button button;

    ZoomPresetListener(ZoomDialog owner, View.OnClickListener listener,
            Button button) {
        this.owner = owner;
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void onClick(View caller) {
        // Works only because ZoomDialog stores an Integer in each preset button's tag.
        int zoom = ((Integer) caller.getTag()).intValue();
        owner.gauge.setValue(zoom);

        listener.onClick(button);
    }
}
