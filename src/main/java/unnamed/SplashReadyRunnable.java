package unnamed;

import org.cynobex.main.SplashActivity;

public class SplashReadyRunnable implements Runnable {
	final SplashActivity activity;
	
	public SplashReadyRunnable (SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run () {
		if (SplashActivity.getCallback() != null) {
			SplashActivity.getCallback().onResult(SplashActivity.getCurrent());
			// Clearing the callback ensures a later run does not call onResult again.
			SplashActivity.setCallback(null);
		}
	}
}
