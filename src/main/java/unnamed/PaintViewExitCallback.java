package unnamed;

import org.cynobex.main.PaintViewActivity;

public class PaintViewExitCallback implements ResultCallback {

	final PaintViewActivity activity;
	
	public PaintViewExitCallback(PaintViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object param) {
		// The editor's frame is deleted before the activity finishes.
		ImageEditor.getInstance().deleteFrame();
		activity.finish();
	}

}
