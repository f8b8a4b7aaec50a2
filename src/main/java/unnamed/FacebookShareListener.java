/*
 * Click handler that opens the share dialog for the Facebook target, using the context
 * ShareActivity supplies for sharing and the activity's callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import org.cynobex.main.ShareActivity;

public class FacebookShareListener implements View.OnClickListener {
	final ShareActivity activity;

	public FacebookShareListener (ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick (View v) {
		Context ctx = ShareActivity.getShareContext(activity);
		ShareDialog.showShareDialog(ctx, ShareTarget.FACEBOOK, activity.callback);
	}
}
