/*
 * Click handler that has ConfigActivity.saveSettingsFrom store the values entered on the config
 * screen.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.ConfigActivity;

public class ConfigApplyListener implements View.OnClickListener {
	final ConfigActivity activity;

	public ConfigApplyListener(ConfigActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		ConfigActivity.saveSettingsFrom(activity);
	}
}
