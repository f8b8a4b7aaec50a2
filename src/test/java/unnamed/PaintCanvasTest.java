package unnamed;

import static org.junit.Assert.assertEquals;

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
        ImageEditor.getInstance().beginStroke(200, 200, WHITE);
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
        assertEquals(WHITE, image.getPixel(40, 100));

        canvas.endStroke(140, 100);
        for (int x = 20; x <= 140; x += 10) {
            assertEquals("pixel " + x, RED, image.getPixel(x, 100));
        }
        assertEquals(WHITE, image.getPixel(80, 110));
        assertEquals(WHITE, image.getPixel(160, 100));
        assertEquals(WHITE, image.getPixel(80, 20));
    }
}
