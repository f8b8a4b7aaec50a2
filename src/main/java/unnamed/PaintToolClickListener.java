package unnamed;

import android.view.View;

import org.cynobex.main.PaintEditActivity;

public class PaintToolClickListener implements View.OnClickListener {
	final PaintEditActivity activity;
	ResultCallback callback;
	
	public PaintToolClickListener(PaintEditActivity activity) {
		this.activity = activity;
		// A single callback is shared by every brush dialog this listener opens.
		callback = new BrushDialogCallback(this);
	}

	@Override
	public void onClick(View v) {
		Tool clicked  = (Tool) v.getTag();
		Tool selected = activity.getDocument().getTool();
		switch (clicked) {
			// open brush settings dialog if the same tool clicked twice
			case BRUSH:
			case ERASER:
				if (selected == clicked) {
					// The flag tells the dialog whether the brush is the current tool. The tool
					// switch below runs whether or not the dialog opened.
					BrushDialog.open(activity, activity.getDocument().getBrush(), 
							activity.getDocument().getEraser(), 
							activity.getDocument().getTool() == Tool.BRUSH,
							callback);
				}
		}
		// let the activity switch from the selected to the clicked tool
		PaintEditActivity.switchToolOf(activity, selected, clicked);
	}
}
