/*
 * Click handler that closes the config activity; it saves nothing by itself.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.ConfigActivity;

public class ConfigFinishListener implements View.OnClickListener {
	final ConfigActivity activity;

	public ConfigFinishListener(ConfigActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
