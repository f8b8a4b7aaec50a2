/*
 * Applies the zoom value chosen in the zoom dialog to the paint view's viewport, then redraws the
 * whole view so the new scale shows.
 */
package unnamed;

import org.cynobex.main.PaintEditActivity;

class SizeCallback implements ResultCallback {
	final SizeClickListener parent;
	
	SizeCallback(SizeClickListener parent) {
		this.parent = parent;
	}
	
	public void applyZoom(Integer zoom) {					
		PaintEditActivity.getPaintView(parent.activity).getViewport().setZoom(zoom.intValue());
		PaintEditActivity.getPaintView(parent.activity).redrawAll();
	}
	
	@Override
	public void onResult(Object param) {
		applyZoom((Integer) param);
	}
}
