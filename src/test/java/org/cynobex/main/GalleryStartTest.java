/*
 * Tests the first start: the gallery stores two demo images and shows them beside the add-new
 * cell, and the splash leaves no current instance behind, whether it closes itself or the user
 * backs out of it.
 */
package org.cynobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ImageStore;

@RunWith(RobolectricTestRunner.class)
public class GalleryStartTest {

    @Test
    public void firstStartStoresTheDemosAndShowsThemWithTheAddNewCell() throws Exception {
        GalleryActivity gallery = Host.launchPastSplash().get();

        // Two stored demos plus the add-new cell make the three grid items.
        assertEquals(2, ImageStore.getInstance().getIds().size());
        GridView grid = (GridView) gallery.findViewById(R.id.gvGallery);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(3, grid.getChildCount());
        assertTrue(SplashActivity.getCurrent() == null);
    }

    @Test
    public void backOnTheSplashLeavesNoSplashShowing() throws Exception {
        Host.launch();
        ActivityController<SplashActivity> splash = Host.startNext();
        // Back, followed by the full teardown that the host would do, must still clear the
        // splash's current instance.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        assertTrue(SplashActivity.getCurrent() == null);
    }
}
