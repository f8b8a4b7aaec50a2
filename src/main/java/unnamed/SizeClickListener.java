/*
 * Opens the zoom dialog from the edit screen; SizeCallback later applies the chosen value to the
 * viewport and redraws.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.PaintEditActivity;

public class SizeClickListener implements View.OnClickListener {
	final PaintEditActivity activity;
	
	public SizeClickListener(PaintEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The zoom dialog starts from the viewport's current zoom.
		ZoomDialog.showZoomDialog(activity, 
				PaintEditActivity.getViewport(activity).getZoom(), new SizeCallback(this));
	}

}
