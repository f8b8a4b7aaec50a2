/*
 * On any brush change, asks the paint editing activity to refresh its colour tint; the brush
 * argument is not inspected.
 */
package unnamed;

import org.cynobex.main.PaintEditActivity;

public class BrushChangeListener implements BrushChangeListenerType {
	final PaintEditActivity activity;
	
	public BrushChangeListener(PaintEditActivity act) {
		activity = act;
	}
	
	@Override
	public void onBrushChanged(Brush brush) { 
		PaintEditActivity.refreshColorTint(activity);
	}
}
