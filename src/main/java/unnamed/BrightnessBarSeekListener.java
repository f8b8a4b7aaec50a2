/*
 * Forwards each SeekBar progress change to the BrightnessBar's notifyChange, passing the user flag
 * along. Touch start and stop are left empty.
 */
package unnamed;

import android.widget.SeekBar;

import org.cynobex.ui.view.BrightnessBar;

public class BrightnessBarSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final BrightnessBar brightnessBar;

    public BrightnessBarSeekListener(BrightnessBar brightnessBar) {
        this.brightnessBar = brightnessBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
            int progress, boolean fromUser) {

        // The raw progress is ignored; the value comes from brightnessBar.getValue().
        brightnessBar.notifyChange(brightnessBar.getValue(), fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
