/*
 * Splash screen kept on screen for at least a minimum time. show() stores a callback in a static
 * field and starts the activity, and onCreate records the instance as current and notes its start
 * time. Each time its window gains focus a ready runnable is posted. dismiss() from elsewhere ends
 * it, waiting out any remaining minimum time on a delay thread.
 */
package org.cynobex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import unnamed.SplashReadyRunnable;
import unnamed.SplashDelayThread;
import unnamed.ResultCallback;

public class SplashActivity extends Activity {

    /**
     * Static, so the callback set by show() or setCallback is read by getCallback from any
     * instance.
     */
    private static ResultCallback pendingCallback;
    private static SplashActivity current;

    private long startTime;
    private int splashTime = 1500;

    private Handler handler = new Handler();

    private ImageView splashImage;

    public static ResultCallback setCallback(ResultCallback callback) {
        SplashActivity.pendingCallback = callback;
        return callback;
    }

    public static void dismiss() {
        if (current != null) {
            // current is cleared at once, before any delay ends, so show() accepts a new splash
            // while this one still counts down.
            current.finishAfterMinimum();
            current = null;
        }
    }

    public static void show(Context context, ResultCallback callback) {
        // Only one splash at a time. `current` is set in onCreate and cleared by dismiss() or
        // onDestroy.
        if (current != null) {
            throw new IllegalStateException("Splash is already showing");
        }
        SplashActivity.pendingCallback = callback;
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    public static ResultCallback getCallback() {
        return pendingCallback;
    }

    public static SplashActivity getCurrent() {
        return current;
    }

    /**
     * E.g. with 1500 ms and 400 ms elapsed, diff is 1100 and a delay thread waits it out; at 1700
     * ms elapsed, diff is -200 and the screen finishes now.
     */
    private void finishAfterMinimum() {
        long elapsed = System.currentTimeMillis() - startTime;
        long diff = splashTime - elapsed;
        if (diff > 0) {
            // Start delay thread
            SplashDelayThread thread = new SplashDelayThread(this, diff);
            thread.start();
        } else {
            // If elapsed at this point already, exit immediately
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        splashImage = (ImageView) findViewById(R.id.ivImage);

        Bundle data = getIntent().getExtras();
        // Defaults to 1500, with or without extras; show() adds none.
        if (data != null) {
            splashTime = data.getInt("splash_time", splashTime);
        }

        current = this;
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // A splash closed by back or by the system is no longer current either.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posted on every focus gain, not only the first.
        if (hasFocus) {
            handler.post(new SplashReadyRunnable(this));
        }
    }
}
