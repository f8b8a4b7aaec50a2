/*
 * On a result, first adds the demo images if this is the first run, then dismisses the splash
 * screen.
 */
package unnamed;

import android.content.Context;

import org.cynobex.main.GalleryActivity;
import org.cynobex.main.SplashActivity;

public class GalleryReturnCallback implements ResultCallback {
	final GalleryActivity activity;
	
	public GalleryReturnCallback(GalleryActivity activity) {
		this.activity = activity;
	}

	public void addDemosAndDismissSplash(Context context) {
		AppContext.addDemoIfFirstRun();
		SplashActivity.dismiss();
	}
	
	@Override
	public void onResult(Object param) {
		addDemosAndDismissSplash((Context) param);
	}

			
}
