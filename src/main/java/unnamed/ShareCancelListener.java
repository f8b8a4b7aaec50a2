/*
 * Click handler that closes the share activity.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.ShareActivity;

public class ShareCancelListener implements View.OnClickListener {
	final ShareActivity activity;

	public ShareCancelListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
