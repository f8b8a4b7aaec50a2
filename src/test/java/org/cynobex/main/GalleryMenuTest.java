/*
 * Tests the gallery's options menu and its items: new image opens its dialog, options starts the
 * settings activity, and exit finishes the gallery. It also tests that a tap on empty grid space
 * opens the menu and that help and about show their content. Each test starts from a fresh launch
 * past the splash. tap sends a down and up pair to the grid and runs the main looper, so that a
 * menu window can appear before windowShows looks for it.
 */
package org.cynobex.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HelpDialog;
import unnamed.NewPaintDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryMenuTest {

    private static void tap(GridView grid, float x, float y) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    @Test
    public void menuOpensNewImageAndSettingsAndExitCloses() throws Exception {
        GalleryActivity gallery = Host.launchPastSplash().get();
        // clickMenuItem calls the menu handler directly, so the dialog opens without the menu
        // being shown.
        shadowOf(gallery).clickMenuItem(R.id.miNew);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewPaintDialog);
        shadowOf(gallery).clickMenuItem(R.id.miOptions);
        // Options asks for an activity by intent, and startNext builds it so its type can be
        // checked.
        assertTrue(Host.startNext().get() instanceof ConfigActivity);
        shadowOf(gallery).clickMenuItem(R.id.miExit);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void tapOnEmptySpaceOpensTheMenuButATapOnACellDoesNot() throws Exception {
        GalleryActivity gallery = Host.launchPastSplash().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gvGallery);
        String title = gallery.getString(R.string.options);
        // A tap in the middle of the first cell hits a thumbnail and must not open the menu.
        tap(grid, grid.getChildAt(0).getWidth() / 2f, grid.getChildAt(0).getHeight() / 2f);
        assertFalse(Host.windowShows(gallery, title));
        // 10 px above the grid's bottom edge lies below the three cells of a fresh gallery, so
        // this tap lands on empty space.
        tap(grid, grid.getWidth() / 2f, grid.getHeight() - 10);
        assertTrue(Host.windowShows(gallery, title));
    }

    @Test
    public void helpShowsTheHintsAndClosesOnOk() throws Exception {
        GalleryActivity gallery = Host.launchPastSplash().get();
        shadowOf(gallery).clickMenuItem(R.id.miHelp);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog);
        // The help text names the zoom among its hints.
        assertTrue(((TextView) help.findViewById(R.id.tvText)).getText().toString().contains("ZOOM"));
        help.findViewById(R.id.btnOk).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void aboutShowsTheMemoryUsedAndTotal() throws Exception {
        GalleryActivity gallery = Host.launchPastSplash().get();
        shadowOf(gallery).clickMenuItem(R.id.miAbout);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        String used = ((TextView) about.findViewById(R.id.tvMemoryUsed)).getText().toString();
        String total = ((TextView) about.findViewById(R.id.tvMemoryTotal)).getText().toString();
        // Accepts digits with any locale's grouping or decimal marks followed by " KB"; on failure
        // the text itself is the message.
        assertTrue(used, used.matches("[0-9,.]+ KB"));
        assertTrue(total, total.matches("[0-9,.]+ KB"));
    }
}
