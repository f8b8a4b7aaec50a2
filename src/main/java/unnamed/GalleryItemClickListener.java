/*
 * Opens a stored image when its cell is clicked: it loads that frame into ImageEditor and starts
 * the paint view. If loading fails, it shows an error dialog instead. Clicks on the "Add new" cell
 * are skipped because that cell is a Button, not a LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.io.IOException;

import org.cynobex.main.GalleryActivity;
import org.cynobex.main.PaintViewActivity;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final GalleryActivity activity;
	
	public GalleryItemClickListener(GalleryActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// id is actually image db id
		if (view instanceof LinearLayout) { // clicked on image (not on "New" button)
			try {
				// The cast is lossless because the id comes from an int through
				// GalleryAdapter.getItemId.
				ImageEditor.getInstance().loadFrame((int) id);
				PaintViewActivity.start(activity);
			} catch (IOException ex) {
				Dialogs.createErrorDialog(activity, "Cannot load image: " + ex);				
			}			
		}
	}
}
