/*
 * Undoes the document's last step and repaints the whole paint view only when undo reports that
 * something changed.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.PaintEditActivity;

public class UndoClickListener implements View.OnClickListener {
	final PaintEditActivity activity;

	public UndoClickListener(PaintEditActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		if (activity.getDocument().undo()) {
			PaintEditActivity.getPaintView(activity).redrawAll();
		}
	}
}
