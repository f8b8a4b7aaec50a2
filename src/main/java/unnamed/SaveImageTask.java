/*
 * Background task that commits the editor's current frame and keeps the returned size for its done
 * message; it cannot be cancelled and shows no result.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Saves the current image in the background.
 */
public class SaveImageTask extends BackgroundTask {
	private int savedSize;
	
	public SaveImageTask (Context context) {
		super(context);
		setCancelable(false);
		setShowResult(false);			
	}
	
	@Override
	public void doInBackground () throws IOException {
		ImageEditor ed = ImageEditor.getInstance();
		this.savedSize = ed.commitFrame();
	}
	
	@Override
	public String getWorkingMessage () {
		return "Saving image...";
	}
	
	@Override
	public String getDoneMessage () {
		// Integer division truncates, e.g. 153600 bytes shows "Saved: 150[KB]".
		return "Saved: " + (savedSize / 1024) + "[KB]";
	}
}
