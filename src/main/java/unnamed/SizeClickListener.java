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
		// The zoom dialog starts from the editor state's current size.
		ZoomDialog.showZoomDialog(activity, 
				PaintEditActivity.getEditorState(activity).getSize(), new SizeCallback(this));
	}

}
