/*
 * Callback carrying the sending GaugeBar, its new value and whether the user made the change.
 */
package unnamed;

import org.cynobex.ui.view.GaugeBar;

public interface GaugeValueListener {
    public void onGaugeChanged(GaugeBar sender, int newValue, boolean userAction);
}
