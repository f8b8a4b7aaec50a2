/*
 * Hands the share dialog's result, together with the target it records, to
 * ShareActivity.shareContentFor.
 */
package unnamed;

import org.cynobex.main.ShareActivity;

public class ShareCallback implements ResultCallback {
	final ShareActivity activity;
	
	public ShareCallback(ShareActivity activity) {
		this.activity = activity;
	}

	public void shareVia(ShareDialog src) {
		ShareActivity.shareContentFor(activity, src, src.getTarget());
	}
			
	@Override
	public void onResult(Object param) {
		shareVia((ShareDialog) param);
	}
}
