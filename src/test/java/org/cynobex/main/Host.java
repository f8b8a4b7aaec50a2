package org.cynobex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.NewPaintDialog;

/**
 * The host's part, for the start and the tests: a fresh process for each run, the launcher's
 * start, and the start of each activity that the app asks for.
 */
public class Host {

    /** The app's singletons and caches, as a new process finds them. */
    private static final String[][] STATICS = {
        {"org.cynobex.main.SplashActivity", "pendingCallback"},
        {"org.cynobex.main.SplashActivity", "current"},
        {"unnamed.AppContext", "settings"},
        {"unnamed.AppContext", "activity"},
        {"unnamed.AppContext", "metrics"},
        {"unnamed.ImageStore", "instance"},
        {"unnamed.ImageEditor", "instance"},
        {"unnamed.UndoHistory", "instance"},
        {"unnamed.BrushDialog", "instance"},
        {"unnamed.BrushDialog", "inflater"},
        {"unnamed.ColorDialog", "instance"},
        {"unnamed.ZoomDialog", "instance"},
    };

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the launcher activity in a fresh process, as the home screen would. */
    public static ActivityController<GalleryActivity> launch() throws Exception {
        setStatic(GalleryActivity.class, "firstLaunch", true);
        for (String[] field : STATICS) {
            setStatic(Class.forName(field[0]), field[1], null);
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup();
    }

    /** Launches, gives the splash window focus as the host does, and closes it once it is ready. */
    public static ActivityController<GalleryActivity> launchPastSplash() throws Exception {
        ActivityController<GalleryActivity> gallery = launch();
        gallery.pause();
        ActivityController<? extends Activity> splash = startNext();
        splash.windowFocusChanged(true);
        idle();
        splash.pause().stop().destroy();
        gallery.resume();
        idle();
        return gallery;
    }

    /** Starts the activity that the app asked for last, or returns null when it asked none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs what is due on the main thread, the posted and the delayed alike. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is due on the main thread until the condition holds, as work ends elsewhere. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** As a user does: taps the first thumbnail of the gallery. */
    public static void tapFirstThumbnail(GalleryActivity gallery) {
        GridView grid = (GridView) gallery.findViewById(R.id.gvGallery);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
    }

    /** As a user does: from the gallery, a new image of that size, open in the editor. */
    public static ActivityController<PaintEditActivity> newImage(GalleryActivity gallery,
            String width, String height) throws Exception {
        shadowOf(gallery).clickMenuItem(R.id.miNew);
        NewPaintDialog dialog = (NewPaintDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etWidth)).setText(width);
        ((EditText) dialog.findViewById(R.id.etHeight)).setText(height);
        dialog.findViewById(R.id.btnOk).performClick();
        startNext();
        return startNext();
    }

    /** Whether a window over the activity's own shows the text, as its open options menu does. */
    public static boolean windowShows(Activity activity, String text) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (root != activity.getWindow().getDecorView() && !found.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
