/*
 * Tests Viewport on a 1000 by 1000 image in a 400 by 400 view. setZoom keeps the point at the
 * centre. Panning snaps to an edge it comes near and stops where the centre of the view would
 * leave the image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.cynobex.main.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewportTest {

    private Viewport viewport;

    /** A 1000 x 1000 image in a 400 x 400 view, centred. */
    @Before
    public void newImage() throws Exception {
        Host.launch();
        ImageEditor.getInstance().newImage(1000, 1000, 0xFFFFFFFF);
        viewport = new Viewport(ImageEditor.getInstance().getCanvas(), 400, 400);
        // Centred: (400 - 1000) / 2 = -300.
        assertEquals(-300, viewport.getOffsetX());
    }

    @Test
    public void zoomKeepsThePointAtTheCentre() {
        viewport.panBy(0, 0, 100, 0);
        int centre = viewport.getCenterX();
        viewport.setZoom(200);
        assertEquals(centre, viewport.getCenterX());
        assertEquals(200, viewport.getZoom());
    }

    @Test
    public void panningSnapsToANearEdgeAndNeverLeavesTheCentreUncovered() {
        viewport.panBy(0, 0, 295, 0);
        // 295 from -300 lands at -5, near the edge, so the offset snaps to 0.
        assertEquals(0, viewport.getOffsetX());
        viewport.panBy(0, 0, 5000, 0);
        // The offset stops at 200, half the view, where the image's left edge meets the view's
        // centre; the other way it stops at 200 - 1000.
        assertEquals(200, viewport.getOffsetX());
        viewport.panBy(0, 0, -9000, 0);
        assertEquals(200 - 1000, viewport.getOffsetX());
    }
}
