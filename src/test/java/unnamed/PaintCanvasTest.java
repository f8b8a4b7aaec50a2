/*
 * Tests PaintCanvas strokes on a 200 by 200 white image with a red brush of size 10, made anew
 * through ImageEditor after a relaunch before each test. A stroke reaches the bitmap only when it
 * ends, and while it moves the region merges it over the unchanged bitmap. Stamps along one stroke
 * do not add up past the brush alpha, a fill counts as a change, and a FLAT tip turns with the
 * direction of the stroke.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.cynobex.main.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintCanvasTest {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int RED = 0xFFFF0000;
    private PaintCanvas canvas;

    @Before
    public void newImage() throws Exception {
        Host.launch();
        ImageEditor.getInstance().newImage(200, 200, WHITE);
        canvas = ImageEditor.getInstance().getCanvas();
        canvas.getBrush().setColor(RED);
        canvas.getBrush().setSize(10);
    }

    @Test
    public void strokeReachesTheImageOnlyWhenItEnds() {
        Bitmap image = canvas.getBitmap();
        canvas.beginStroke(20, 100);
        canvas.continueStroke(60, 100);
        canvas.continueStroke(100, 100);
        // Until endStroke the bitmap under the stroke stays white.
        assertEquals(WHITE, image.getPixel(40, 100));

        canvas.endStroke(140, 100);
        // Every 10 pixels from the start point to the end point is red, while the three points
        // checked after it lie outside the stroke and stay white.
        for (int x = 20; x <= 140; x += 10) {
            assertEquals("pixel " + x, RED, image.getPixel(x, 100));
        }
        assertEquals(WHITE, image.getPixel(80, 110));
        assertEquals(WHITE, image.getPixel(160, 100));
        assertEquals(WHITE, image.getPixel(80, 20));
    }

    /** A straight stroke through the points, in steps of 20. */
    private void stroke(int x1, int y1, int x2, int y2) {
        canvas.beginStroke(x1, y1);
        for (int i = 1; i < 5; i++) {
            // Points at each fifth of the way; from (20,50) to (180,50) they are x 52, 84, 116 and
            // 148.
            canvas.continueStroke(x1 + (x2 - x1) * i / 5f, y1 + (y2 - y1) * i / 5f);
        }
        canvas.endStroke(x2, y2);
    }

    @Test
    public void theStampsOfOneStrokeNeverBuildPastTheBrushAlpha() {
        // 0x40 red over white, once: (255 * 64 + 255 * 191) / 255 red and 191 green and blue
        canvas.getBrush().setColor(0x40FF0000);
        // An untextured stroke on row 50, then the textured DIAMOND style on row 150.
        stroke(20, 50, 180, 50);
        canvas.getBrush().setStyle(BrushStyle.DIAMOND);
        assertTrue(BrushStyle.DIAMOND.isTextured());
        stroke(20, 150, 180, 150);
        for (int x = 30; x <= 170; x += 10) {
            // Both rows hold the colour of a single stamp, though neighbouring stamps along the
            // stroke overlap.
            assertEquals("untextured " + x, 0xFFFFBFBF, canvas.getBitmap().getPixel(x, 50));
            assertEquals("textured " + x, 0xFFFFBFBF, canvas.getBitmap().getPixel(x, 150));
        }
    }

    @Test
    public void aFillMarksTheImageChangedAndTheNextStrokeKeepsIt() {
        // A fill at (10,10) with the red brush paints the white image red and sets hasChanges.
        canvas.reset();
        canvas.fill(10, 10);
        assertTrue(canvas.hasChanges());
        canvas.getBrush().setColor(0xFF0000FF);
        stroke(20, 100, 180, 100);
        // beside the stroke, within the area that its end writes back
        assertEquals(RED, canvas.getBitmap().getPixel(100, 107));
    }

    @Test
    public void whileTheFingerMovesTheRegionShowsTheStrokeOverTheUnchangedImage() {
        canvas.beginStroke(20, 100);
        canvas.continueStroke(60, 100);
        canvas.continueStroke(100, 100);
        // The region for the changed rectangle shows the stroke in progress, while the bitmap
        // under it is still white.
        Bitmap merged = canvas.getRegion(canvas.getChangedRect());
        assertEquals(RED, merged.getPixel(40, 100));
        assertEquals(WHITE, canvas.getBitmap().getPixel(40, 100));
    }

    @Test
    public void aCurveStyleTipTurnsAlongTheStroke() {
        // a flat bar 20 wide and 5 high: turned along a downward stroke it paints a thin line
        canvas.getBrush().setSize(20);
        canvas.getBrush().setStyle(BrushStyle.FLAT);
        // Six pixels beside a downward stroke at x 100 stay white with FLAT, while the SOLID
        // stroke below is red at the same offset.
        stroke(100, 20, 100, 180);
        assertEquals(RED, canvas.getBitmap().getPixel(100, 100));
        assertEquals(WHITE, canvas.getBitmap().getPixel(106, 100));
        canvas.getBrush().setStyle(BrushStyle.SOLID);
        stroke(50, 20, 50, 180);
        assertEquals(RED, canvas.getBitmap().getPixel(56, 100));
    }
}
