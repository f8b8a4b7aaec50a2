/*
 * When a touch is released over empty grid space, where pointToPosition finds no item, opens the
 * options menu and consumes the event. Touches released over items return false, so the grid still
 * handles them.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.cynobex.main.GalleryActivity;

public class GalleryTouchListener implements View.OnTouchListener {
	final GalleryActivity activity;
	
	public GalleryTouchListener(GalleryActivity act) {
		activity = act;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumeEvent = false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (GalleryActivity.getGalleryGrid(activity).pointToPosition( 
							Math.round(event.getX()), Math.round(event.getY())) == GridView.INVALID_POSITION) { 
				try {
					activity.openOptionsMenu();
				} catch (Exception ex) {
					// opening the menu may fail; ignore
				}
				consumeEvent = true;
			}
			
		}
		return consumeEvent;
	}
}
