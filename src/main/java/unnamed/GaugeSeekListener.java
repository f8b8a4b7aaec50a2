/*
 * Connects a SeekBar to a GaugeBar's two listener lists. Each progress change refreshes the gauge
 * label and then reports the gauge's own value to every GaugeValueListener, with the user flag.
 * Releasing the thumb notifies every GaugeReleaseListener.
 */
package unnamed;

import android.widget.SeekBar;

import java.util.List;

import org.cynobex.ui.view.GaugeBar;

public class GaugeSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final GaugeBar gauge;

    public GaugeSeekListener(GaugeBar gauge) {
        this.gauge = gauge;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
            int progress, boolean fromUser) {

        // Read from the gauge rather than from progress, so listeners get the gauge's value and
        // not the raw SeekBar position.
        int value = gauge.getValue();
        GaugeBar.refreshLabel(gauge);

        for (GaugeValueListener listener : (List<GaugeValueListener>) GaugeBar.getListeners(gauge)) {
            listener.onGaugeChanged(gauge, value, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs only when a touch drag ends, not for each programmatic change.
        for (GaugeReleaseListener observer : (List<GaugeReleaseListener>) GaugeBar.getObservers(gauge)) {
            observer.onGaugeReleased(gauge);
        }
    }
}
