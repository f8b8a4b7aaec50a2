/*
 * Redoes the document's last undone step and repaints the whole paint view only when redo reports
 * that something changed.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.PaintEditActivity;

public class RedoClickListener implements View.OnClickListener {
	final PaintEditActivity activity;

	public RedoClickListener(PaintEditActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		if (activity.getDocument().redo()) {
			PaintEditActivity.getPaintView(activity).redrawAll();
		}	
	}
}
