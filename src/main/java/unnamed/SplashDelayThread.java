/*
 * Thread that waits the given delay and then finishes the splash activity; an interrupt during the
 * wait ends the thread without finishing the activity.
 */
package unnamed;

import org.cynobex.main.SplashActivity;

public class SplashDelayThread extends Thread {
	final SplashActivity activity;
	final long delayMillis;	

	public SplashDelayThread (SplashActivity activity, long delayMillis) {
		this.activity = activity;
		this.delayMillis = delayMillis;
	}
	
	@Override
	public void run () {
		try {
			Thread.sleep(delayMillis);
			activity.finish();
		}
		catch (InterruptedException e) {
		}
	}
}
