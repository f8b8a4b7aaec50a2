/*
 * Takes the new-image dialog's result and creates a blank image of the chosen width, height and
 * colour in the shared ImageEditor. It then opens the paint view in edit mode.
 */
package unnamed;

import org.cynobex.main.GalleryActivity;
import org.cynobex.main.PaintViewActivity;

public class GalleryImageCallback implements ResultCallback {
	final GalleryActivity activity;
	
	public GalleryImageCallback(GalleryActivity act) {
		activity = act;
	}
	
	public void openImage(NewPaintDialog dialog) {
		ImageEditor.getInstance().newImage(dialog.getWidth(), dialog.getHeight(), dialog.getColor());
		PaintViewActivity.startInEditMode(activity);
		
	}
	
	@Override
	public void onResult(Object param) {
		openImage((NewPaintDialog) param);
	}

}
