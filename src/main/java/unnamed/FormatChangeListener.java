/*
 * Radio-group listener that makes the owning RotatePanel re-check its quality gauge visibility on
 * every format selection change.
 */
package unnamed;

import android.widget.RadioGroup;

class FormatChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final RotatePanel owner;

    FormatChangeListener(RotatePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.updateQualityVisibility();
    }
}
