/*
 * Forwards each SeekBar progress change to the AlphaBar's notifyChange, with the user flag. Touch
 * start and stop do nothing.
 */
package unnamed;

import android.widget.SeekBar;

import org.cynobex.ui.view.AlphaBar;

public class AlphaBarSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final AlphaBar alphaBar;

    public AlphaBarSeekListener(AlphaBar alphaBar) {
        this.alphaBar = alphaBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
            int progress, boolean fromUser) {

        // The progress argument is ignored; the value comes from alphaBar.getValue().
        alphaBar.notifyChange(alphaBar.getValue(), fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
