/*
 * Applies a closed brush dialog to the open document. It copies colours from the dialog's brush
 * and eraser settings into the document's brush and eraser, then selects the tool the dialog
 * chose. It reaches the activity through the PaintToolClickListener that created it.
 */
package unnamed;

import org.cynobex.main.PaintEditActivity;

class  BrushDialogCallback implements ResultCallback {
	final PaintToolClickListener listener;

	BrushDialogCallback(PaintToolClickListener listener) {
		this.listener = listener;
	}
	
	public void applyBrushDialogResult(BrushDialog src) {
			Brush brush = listener.activity.getDocument().getBrush();
			Brush eraser = listener.activity.getDocument().getEraser();
			
			brush.copyColorFrom(src.getBrushSettings());
			eraser.copyColorFrom(src.getEraserSettings());
		
			PaintEditActivity.getPaintView(listener.activity).getDocument().setTool(src.isBrushSelected() ? Tool.BRUSH : Tool.ERASER);
			// Runs after setTool so that the highlight matches the newly selected tool.
			PaintEditActivity.refreshToolHighlight(listener.activity);
	}
	
	@Override
	public void onResult(Object param) {
		applyBrushDialogResult((BrushDialog) param);
	}
}
