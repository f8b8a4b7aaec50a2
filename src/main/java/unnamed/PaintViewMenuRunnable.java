/*
 * Opens the paint view's options menu when run, skipped if the activity is already finishing,
 * since the menu then has no activity to show it.
 */
package unnamed;

import org.cynobex.main.PaintViewActivity;

public class PaintViewMenuRunnable implements Runnable {
	final PaintViewActivity activity;
	
	public PaintViewMenuRunnable(PaintViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// open  menu
		if (!activity.isFinishing()) {
			try {
				activity.openOptionsMenu();
			} catch (Exception e) {
				// opening the menu may fail; ignore
			} 												
		}
	}
}
