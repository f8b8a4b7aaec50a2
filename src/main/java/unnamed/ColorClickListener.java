/*
 * Opens the colour dialog with alpha, seeded with the brush's current colour; the choice comes
 * back through ColorCallback, which writes it into that brush.
 */
package unnamed;

import android.view.View;

import org.cynobex.main.PaintEditActivity;

public class ColorClickListener implements View.OnClickListener {
	final PaintEditActivity activity;

	public ColorClickListener(PaintEditActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		ColorDialog.showWithAlpha(activity, activity.getDocument().getBrush().getColor(),
								  new ColorCallback(this));
	}
}
