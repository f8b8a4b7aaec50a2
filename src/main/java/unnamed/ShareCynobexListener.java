/*
 * Opens the share dialog for the CYNOBEX target only when AppContext.hasAccount finds both an
 * email and a password. Otherwise it shows the set_yp_account error.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.R;
import org.cynobex.main.ShareActivity;

public class ShareCynobexListener implements View.OnClickListener {
	final ShareActivity activity;
	
	public ShareCynobexListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppContext.hasAccount()) {
			ShareDialog.showShareDialog(ShareActivity.getShareContext(activity), ShareTarget.CYNOBEX, activity.callback);
		} else {
			Dialogs.showError(ShareActivity.getShareContext(activity), R.string.set_yp_account);
		}
	}
}
