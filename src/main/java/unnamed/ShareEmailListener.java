/*
 * Opens the share dialog for the EMAIL target without any account check; the result returns
 * through the activity's callback.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.ShareActivity;

public class ShareEmailListener implements View.OnClickListener {	
	final ShareActivity activity;
	
	public ShareEmailListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareDialog.showShareDialog(ShareActivity.getShareContext(activity), ShareTarget.EMAIL, activity.callback);
	}
}
