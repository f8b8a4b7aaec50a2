/*
 * Holds static, process-wide state taken from the first Activity passed to init. That state is the
 * context, the screen metrics, lazily created settings, and a thumbnail size and padding computed
 * once from the screen width. init must run before the metric, string and settings methods are
 * used, because they dereference fields that stay null until then. Later init calls are ignored,
 * so the first activity and its metrics stay in place.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class AppContext {
	
	/**
	 * Created on the first getSettings call and shared after that; it wraps the activity's private
	 * preferences.
	 */
	private static AppSettings settings;
	private static Activity activity;
	private static DisplayMetrics metrics;

	private static int thumbSize;
	private static int thumbPadding;
	
	public static Context getContext() {
		return activity;
	}
	
	public static String getString(int id) {
		return activity.getString(id);
	}

	public static void init(Activity parentActivity) {
		// The null check makes init idempotent, so thumbnail layout is computed only once.
		if (activity == null) {// not yet initialized
			activity = parentActivity;
			metrics = new DisplayMetrics();
			parentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
						
			computeThumbLayout();
		}
	}
	
	public static int mmToPixels(int millimeters) {
		// There are 25.4 mm per inch, and the result is truncated: at 320 dpi, 10 mm gives 10 *
		// 320 / 25.4 = 125.98, which becomes 125 px.
		return (int) ((double) millimeters * metrics.densityDpi / 25.4);
	}
	
	public static void addDemoIfFirstRun() {
		AppSettings settings = AppContext.getSettings();
		if (settings.isFirstRun()) {
			ImageStore.getInstance().addDemoImages();
			settings.markFirstRunDone();
		}
	}
	
	public static boolean isNarrowScreen() {
		return getScreenWidth() < 300;
	}
	
	public static int getScreenWidth() {
		return metrics.widthPixels;
	}
	
	public static int getScreenHeight() {
		return metrics.heightPixels;
	}		
	
	/**
	 * Density-independent pixels to screen pixels, rounded: 10 dp at 1.5 density gives 15.
	 */
	public static int dpToPx(int dp) {
		return Math.round(dp * metrics.density);
	}
	
	public static float getDensityDpi() {
		return metrics.densityDpi;
	}
	
	public static AppSettings getSettings() {
		if (settings == null) {
			SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
			settings = new AppSettings(prefs);
		}
		return settings;
	}
	
	public static boolean hasAccount() {
		AppSettings settings = getSettings();
		String password = settings.getPassword();
		String email = settings.getEmail();
		// Both email and password must be non-blank for an account to count.
		return StringUtil.isNotBlank(email) && StringUtil.isNotBlank(password);			
	}
	
	public static int getThumbSize() { return thumbSize; }
	public static int getThumbPadding() { return thumbPadding; }

	/**
	 * Example at 160 dpi on a 480 px wide screen: 10 mm is 62 px and padding is 6, so a cell needs
	 * 68 + 2 = 70 px. 480 / 70 gives 6 columns, each 80 px wide, so thumbSize is 74 and
	 * thumbPadding is 5.
	 */
	private static void computeThumbLayout() {
		int minSizeMm = 10;
		
		int minSizePx = mmToPixels(minSizeMm);
				
		int paddingPx = minSizePx / 10;
		int minColumns = 3;
		
		int screenWidth = getScreenWidth();
		
		int totalSize = minSizePx + paddingPx; 
		
		// Never fewer than 3 columns, even when the screen cannot fit three minimum-size cells.
		int maxColumns = Math.max(minColumns, screenWidth / (totalSize + 2));
		int realSize = screenWidth / maxColumns;
		
		thumbSize = realSize - paddingPx;
		thumbPadding = paddingPx - 1;		
	}
	
}
