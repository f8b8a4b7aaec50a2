/*
 * Drives the paint editor through Robolectric to check how an image gets saved: with the exit
 * button, by pausing the editor, and by pressing back on an image that was opened but not changed.
 * Each test starts the app past its splash screen through Host. It reaches an editor either by
 * creating a 300 by 300 image or through the first thumbnail and the viewer's Edit menu. It then
 * reads the result from ImageStore, the stored settings and the gallery grid. Two image ids exist
 * at launch, so a saved new image makes three.
 */
package org.cynobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContext;
import unnamed.Brush;
import unnamed.ImageStore;
import unnamed.PaintCanvas;
import unnamed.ProgressTaskDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /**
     * Kept so that the exit test can pause and resume the gallery after the save and then count
     * its grid.
     */
    private ActivityController<GalleryActivity> gallery;

    /**
     * Creates a 300 by 300 image, closes the dialog the editor opens with, and paints one stroke
     * from (50,50) to (150,150), so the document has changes to save.
     */
    private PaintEditActivity paintedImage() throws Exception {
        gallery = Host.launchPastSplash();
        PaintEditActivity editor = Host.newImage(gallery.get(), "300", "300").get();
        ShadowDialog.getLatestDialog().dismiss();
        PaintCanvas canvas = editor.getDocument();
        canvas.beginStroke(50, 50);
        canvas.continueStroke(100, 100);
        canvas.endStroke(150, 150);
        return editor;
    }

    @Test
    public void exitSavesTheImageBehindProgressAndTheGalleryShowsIt() throws Exception {
        PaintEditActivity editor = paintedImage();
        // An unusual brush size, later compared with the brush read back from settings, shows that
        // exit also stores the draw brush.
        editor.getDocument().getBrush().setSize(42);
        editor.findViewById(R.id.btnExit).performClick();
        // The save runs behind a ProgressTaskDialog, so the editor finishes only later, which is
        // why waitFor is needed before the checks.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressTaskDialog);
        Host.waitFor(editor::isFinishing);

        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ImageStore.getInstance().getIds().size());
        Brush stored = new Brush();
        AppContext.getSettings().loadDrawBrush(stored);
        assertEquals(42, stored.getSize());
        // The grid is counted only after a pause and resume of the gallery.
        gallery.pause().resume();
        assertEquals(4, ((GridView) gallery.get().findViewById(R.id.gvGallery)).getAdapter().getCount());
    }

    @Test
    public void leavingTheEditorCommitsTheChanges() throws Exception {
        // Pausing a fresh, unpainted editor is enough to store the image as a third id and clear
        // its changes flag.
        ActivityController<PaintEditActivity> editor = Host.newImage(Host.launchPastSplash().get(), "300", "300");
        editor.pause();
        assertEquals(3, ImageStore.getInstance().getIds().size());
        assertFalse(editor.get().getDocument().hasChanges());
    }

    @Test
    public void backOnAnUnchangedImageClosesAtOnce() throws Exception {
        // Opens an existing image through the viewer's Edit menu rather than creating one, so
        // nothing is changed before back.
        GalleryActivity gallery = Host.launchPastSplash().get();
        Host.tapFirstThumbnail(gallery);
        PaintViewActivity viewer = (PaintViewActivity) Host.startNext().get();
        shadowOf(viewer).clickMenuItem(R.id.miEdit);
        PaintEditActivity editor = (PaintEditActivity) Host.startNext().get();
        ShadowDialog.getLatestDialog().dismiss();

        // Back goes straight to onKeyDown; with nothing changed the editor finishes at once and no
        // progress dialog for a save appears.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressTaskDialog);
    }
}
