/*
 * Click handler that calls increment on the GaugeBar it was built with.
 */
package unnamed;

import android.view.View;

import org.cynobex.ui.view.GaugeBar;

public class GaugeIncrementListener implements View.OnClickListener {
    private final GaugeBar gauge;

    public GaugeIncrementListener(GaugeBar gauge) {
        this.gauge = gauge;
    }

    @Override
    public void onClick(View v) {
        gauge.increment();
    }
}
