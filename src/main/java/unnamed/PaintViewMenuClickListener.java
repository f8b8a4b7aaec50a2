/*
 * Click handler that opens the paint view activity's options menu directly, without the finishing
 * check or the exception guard used elsewhere.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.PaintViewActivity;

public class PaintViewMenuClickListener implements View.OnClickListener {
	
	final PaintViewActivity activity;

	public PaintViewMenuClickListener(PaintViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {			
		activity.openOptionsMenu();
	}

}
