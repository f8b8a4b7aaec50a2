/*
 * Tests the viewer opened from a gallery thumbnail. It shows the editor's canvas bitmap, and its
 * menu appears only after a delay. A thumbnail whose image file is gone gives an error instead of
 * a viewer. The menu leads to the editor, the settings and back to the gallery, and Delete asks
 * before removing the image. The gallery controller is kept so it can be paused and resumed to
 * recount its grid after a delete.
 */
package org.cynobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ImageEditor;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private ActivityController<GalleryActivity> gallery;

    /** Taps the first thumbnail of the gallery. */
    private ActivityController<PaintViewActivity> openFirstImage() throws Exception {
        gallery = Host.launchPastSplash();
        Host.tapFirstThumbnail(gallery.get());
        // Returns the controller of the activity the tap started.
        return Host.startNext();
    }

    private int galleryCells() {
        // The gallery is paused and resumed before its cells are counted.
        gallery.pause().resume();
        return ((GridView) gallery.get().findViewById(R.id.gvGallery)).getAdapter().getCount();
    }

    @Test
    public void thumbnailOpensTheViewerOnItsImageAndTheMenuOpensSoonAfter() throws Exception {
        PaintViewActivity viewer = openFirstImage().get();
        ImageView image = (ImageView) viewer.findViewById(R.id.ivImage);
        // The view shows the very bitmap object the editor holds, not a copy of it.
        assertSame(ImageEditor.getInstance().getCanvasBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        // A pixel of the first stored image shows that its content was loaded into the canvas.
        assertEquals(0xFF1E88E5, ImageEditor.getInstance().getCanvasBitmap().getPixel(120, 90));
        String title = viewer.getString(R.string.share);
        // Right after start the menu titled with the share string is not shown; once the main
        // looper has run 200 ms of delayed work, it is.
        assertFalse(Host.windowShows(viewer, title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(Host.windowShows(viewer, title));
    }

    @Test
    public void aThumbnailWhoseImageCannotBeLoadedShowsAnError() throws Exception {
        gallery = Host.launchPastSplash();
        // The first image is stored as 1.ypp; once that file is deleted, the tap cannot load it.
        assertTrue(Arrays.asList(gallery.get().fileList()).contains("1.ypp"));
        gallery.get().deleteFile("1.ypp");
        Host.tapFirstThumbnail(gallery.get());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Cannot load image"));
        // The failed load starts no activity.
        assertNull(Host.startNext());
    }

    @Test
    public void menuOpensTheEditorAndSettingsAndGalleryGoesBack() throws Exception {
        PaintViewActivity viewer = openFirstImage().get();
        shadowOf(viewer).clickMenuItem(R.id.miEdit);
        // The viewer stays open while the editor and the settings start on top of it; only Gallery
        // finishes it.
        assertTrue(Host.startNext().get() instanceof PaintEditActivity);
        shadowOf(viewer).clickMenuItem(R.id.miOptions);
        assertTrue(Host.startNext().get() instanceof ConfigActivity);
        shadowOf(viewer).clickMenuItem(R.id.miGallery);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deleteAsksFirstAndYesDeletesTheImageWhileNoKeepsIt() throws Exception {
        PaintViewActivity viewer = openFirstImage().get();
        shadowOf(viewer).clickMenuItem(R.id.miDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(R.string.are_you_sure), shadowOf(confirm).getMessage().toString());
        // No keeps the viewer open and the gallery still shows three cells.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(viewer.isFinishing());
        assertEquals(3, galleryCells());

        shadowOf(viewer).clickMenuItem(R.id.miDelete);
        // Yes removes 1.ypp, closes the viewer and takes one cell from the gallery.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(viewer.isFinishing());
        assertFalse(Arrays.asList(viewer.fileList()).contains("1.ypp"));
        assertEquals(2, galleryCells());
    }
}
