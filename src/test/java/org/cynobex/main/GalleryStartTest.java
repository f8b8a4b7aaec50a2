package org.cynobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ImageStore;

@RunWith(RobolectricTestRunner.class)
public class GalleryStartTest {

    @Test
    public void firstStartStoresTheDemosAndShowsThemWithTheAddNewCell() throws Exception {
        GalleryActivity gallery = Host.launchPastSplash().get();

        assertEquals(2, ImageStore.getInstance().getIds().size());
        GridView grid = (GridView) gallery.findViewById(R.id.gvGallery);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(3, grid.getChildCount());
        assertTrue(SplashActivity.getCurrent() == null);
    }
}
