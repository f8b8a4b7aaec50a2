/*
 * Shows what is currently typed into the config screen's password field in a dialog titled with
 * the password string. The single quotes around the text show where any leading or trailing spaces
 * begin and end.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import org.cynobex.main.ConfigActivity;
import org.cynobex.main.R;

public class PasswordRevealListener implements View.OnClickListener {
	final ConfigActivity activity;
	
	
	public PasswordRevealListener(ConfigActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		EditText etPassword = ConfigActivity.getPasswordInput(activity);
		String password = etPassword.getText().toString();
		Dialogs.createDialog(activity, activity.getString(R.string.password), "'" + password + "'", null); 
	}
	
}
