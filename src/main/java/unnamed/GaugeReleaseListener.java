/*
 * Callback fired when the user lets go of a GaugeBar's slider.
 */
package unnamed;

import org.cynobex.ui.view.GaugeBar;

public interface GaugeReleaseListener {
    public void onGaugeReleased(GaugeBar sender);
}
