/*
 * Click handler that asks the paint editing activity to finish editing via
 * PaintEditActivity.finishEditingFor.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.PaintEditActivity;

public class PaintEditClickListener implements View.OnClickListener {
	final PaintEditActivity activity;
	
	public PaintEditClickListener(PaintEditActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		PaintEditActivity.finishEditingFor(activity);		
	}
}
