/*
 * Tests the canvas undo history on a 300 by 300 white image. Each dab is a short stroke in the
 * centre of a 20 pixel tile, and at() reads that centre. One test checks that a stroke after an
 * undo leaves nothing to redo. The other stores a 16 KB undo memory before the image is made and
 * checks that the oldest stroke is dropped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.cynobex.main.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UndoHistoryTest {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int RED = 0xFFFF0000;
    private PaintCanvas canvas;

    /** A new image in a new process whose stored undo memory is the given one. */
    private void newImage(int undoMemoryKb) throws Exception {
        Host.launch();
        // Stored before the image is made, so the new canvas works under this limit.
        AppContext.getSettings().setUndoMemoryKb(undoMemoryKb);
        ImageEditor.getInstance().newImage(300, 300, WHITE);
        canvas = ImageEditor.getInstance().getCanvas();
        canvas.getBrush().setColor(RED);
        canvas.getBrush().setSize(10);
    }

    /** A short stroke in the middle of the 20 pixel tile (column, row). */
    private void dab(int column, int row) {
        int x = column * 20 + 10;
        int y = row * 20 + 10;
        canvas.beginStroke(x - 2, y);
        canvas.continueStroke(x, y);
        canvas.endStroke(x + 2, y);
    }

    private int at(int column, int row) {
        return canvas.getBitmap().getPixel(column * 20 + 10, row * 20 + 10);
    }

    @Test
    public void aStrokeAfterAnUndoDropsWhatCouldBeRedone() throws Exception {
        newImage(2048);
        dab(0, 0);
        dab(5, 0);
        canvas.undo();
        dab(10, 0);
        // The dab after the undo left nothing to redo, so the undone dab at tile 5 stays white.
        assertFalse(canvas.redo());
        assertEquals(WHITE, at(5, 0));
        canvas.undo();
        canvas.undo();
        assertEquals(WHITE, at(10, 0));
        assertEquals(WHITE, at(0, 0));
    }

    @Test
    public void pastHalfTheUndoMemoryTheOldestStrokesAreForgotten() throws Exception {
        // 16 KB: past 8 KB, five tiles of 1600 bytes, the oldest stroke goes
        newImage(16);
        for (int i = 0; i < 6; i++) {
            // Six dabs, at tiles (0,0), (5,0), (10,0), (0,5), (5,5) and (10,5).
            dab(i % 3 * 5, i / 3 * 5);
        }
        for (int i = 0; i < 5; i++) {
            canvas.undo();
        }
        // Only five undos succeed, so the first dab at (0,0) stays red while the second is undone.
        assertFalse(canvas.undo());
        assertEquals(RED, at(0, 0));
        assertEquals(WHITE, at(5, 0));
    }
}
