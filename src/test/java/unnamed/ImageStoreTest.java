/*
 * Checks that ImageStore takes its ids from the numbered .ypp files at launch. After a delete,
 * nextId does not give the deleted id again. After a relaunch the ids leave out a .ypp file whose
 * name is no number, and getIdAt past the last id gives -1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.TreeSet;

import org.cynobex.main.GalleryActivity;
import org.cynobex.main.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageStoreTest {

    @Test
    public void idsComeFromImageFilesAndDeletedOnesAreNotGivenAgain() throws Exception {
        GalleryActivity gallery = Host.launchPastSplash().get();
        ImageStore store = ImageStore.getInstance();
        assertEquals(new TreeSet<>(Arrays.asList(1, 2)), store.getIds());
        store.deleteImage(2);
        assertEquals(3, store.nextId());
        // notes.ypp has no number for a name, so the relaunch leaves it out of the ids.
        gallery.openFileOutput("notes.ypp", 0).close();

        Host.launch();
        store = ImageStore.getInstance();
        assertEquals(new TreeSet<>(Arrays.asList(1)), store.getIds());
        assertEquals(1, store.getIdAt(0));
        assertEquals(-1, store.getIdAt(1));
    }
}
