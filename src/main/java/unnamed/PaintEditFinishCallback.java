/*
 * On any result, finishes the paint editing activity and then shows its saved toast; the parameter
 * is ignored.
 */
package unnamed;

import org.cynobex.main.PaintEditActivity;

public class PaintEditFinishCallback implements ResultCallback {
	final PaintEditActivity activity;
	
	public PaintEditFinishCallback(PaintEditActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onResult(Object param) {
		activity.finish();
		PaintEditActivity.showSavedToastFor(activity);
	}
}
