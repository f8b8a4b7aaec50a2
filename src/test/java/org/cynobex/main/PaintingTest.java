/*
 * Tests painting in the editor on a new 1000 by 1000 white image: brush and eraser strokes, the
 * colour picker, the move tool, pinch zoom, undo and redo, and hiding the tool panels. touch takes
 * image coordinates and maps them to the screen through the view's viewport, so strokes land at
 * known pixels whatever zoom and offset the editor starts with. Results are read back from the
 * document's bitmap, sampling every tenth pixel along a row.
 */
package org.cynobex.main;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.cynobex.ui.view.PaintView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Tool;
import unnamed.Viewport;

@RunWith(RobolectricTestRunner.class)
public class PaintingTest {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int RED = 0xFFFF0000;
    private PaintEditActivity editor;
    private PaintView view;

    @Before
    public void openEditor() throws Exception {
        editor = Host.newImage(Host.launchPastSplash().get(), "1000", "1000").get();
        ShadowDialog.getLatestDialog().dismiss();
        view = PaintEditActivity.getPaintView(editor);
    }

    private void touch(int action, float imageX, float imageY) {
        Viewport viewport = view.getViewport();
        // Screen x is image x scaled by the zoom percent plus the offset; at zoom 50 with offset
        // 20, image x 400 lands at 220.
        float x = imageX * viewport.getZoom() / 100f + viewport.getOffsetX();
        float y = imageY * viewport.getZoom() / 100f + viewport.getOffsetY();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A drag in image coordinates along a row, from x1 to x2 in steps of 20. */
    private void drag(int x1, int x2, int y) {
        touch(MotionEvent.ACTION_DOWN, x1, y);
        // Moves every 20 image pixels strictly between the ends; for 400 to 600 that is 420 up to
        // 580, followed by the up at 600.
        for (int x = x1 + 20; x < x2; x += 20) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, x2, y);
    }

    private Bitmap image() {
        return editor.getDocument().getBitmap();
    }

    private void assertRow(int colour, int x1, int x2, int y) {
        // Samples 400, 410 and so on up to 600, including x2.
        for (int x = x1; x <= x2; x += 10) {
            assertEquals("pixel " + x + "," + y, colour, image().getPixel(x, y));
        }
    }

    private void twoFingers(int action, float x1, float x2) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x1, x2};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // A two-pointer event at y 200 with the given pointers; the remaining arguments are meta
        // state, button state, x and y precision of 1, device, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Two fingers from 100 px apart to the given distance, then lifted. */
    private void pinch(float span) {
        // The first finger comes down alone; the two-finger moves then start 100 px apart, centred
        // on x 150.
        touch(MotionEvent.ACTION_DOWN, 450, 450);
        twoFingers(MotionEvent.ACTION_MOVE, 100, 200);
        // Ends with the fingers span pixels apart around the same centre, so span against the
        // starting 100 sets the pinch's scale.
        twoFingers(MotionEvent.ACTION_MOVE, 150 - span / 2, 150 + span / 2);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 200, 0));
    }

    @Test
    public void dragWithTheBrushPaintsItsColourAlongThePathAndTheEraserTheBackground() {
        editor.getDocument().getBrush().setColor(RED);
        drag(400, 600, 500);
        // Red along the stroke's row and white 40 px below it, so the stroke reaches less than 40
        // px from its centre line.
        assertRow(RED, 400, 600, 500);
        assertRow(WHITE, 400, 600, 540);

        editor.findViewById(R.id.btnEraser).performClick();
        // The eraser stroke starts and ends 20 px past the red one, covering the whole sampled
        // row.
        drag(380, 620, 500);
        // Erasing brings back the white background.
        assertRow(WHITE, 400, 600, 500);
    }

    @Test
    public void tapAndMenuKeyShowAndHideBothToolPanels() {
        View top = editor.findViewById(R.id.toolPanelTop);
        View bottom = editor.findViewById(R.id.toolPanelBottom);
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        touch(MotionEvent.ACTION_UP, 500, 500);
        // A tap without a move hides both panels.
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.INVISIBLE, bottom.getVisibility());

        // The menu key brings both panels back.
        editor.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void colourPickerTakesTheTouchedColourIntoTheBrushAndGivesBackTheBrush() {
        editor.getDocument().getBrush().setColor(RED);
        drag(400, 600, 500);
        // Half-alpha black, so the picked colour can be seen to keep the brush's alpha.
        editor.getDocument().getBrush().setColor(0x80000000);

        editor.findViewById(R.id.btnColorPicker).performClick();
        assertEquals(Tool.COLOR_PICKER, editor.getDocument().getTool());
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // The down takes the red under the finger but keeps the brush's alpha, 0x80, giving
        // 0x80FF0000.
        assertEquals(0x80FF0000, editor.getDocument().getBrush().getColor());
        touch(MotionEvent.ACTION_UP, 500, 500);
        // The up switches back to the brush tool.
        assertEquals(Tool.BRUSH, editor.getDocument().getTool());
    }

    @Test
    public void moveToolPansTheViewport() {
        editor.findViewById(R.id.btnMove).performClick();
        Viewport viewport = view.getViewport();
        int offsetX = viewport.getOffsetX();
        // Raw screen coordinates: a 50 px move to the right shifts the offset by the same 50, not
        // scaled by the zoom.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 200, 0));
        assertEquals(offsetX + 50, viewport.getOffsetX());
    }

    @Test
    public void twoFingersZoomAndSnapToActualSizeNearIt() {
        pinch(150);
        assertEquals(150, view.getViewport().getZoom());
        // A pinch to 70 px brings the zoom near 100 %, where it snaps to exactly 100.
        pinch(70);
        assertEquals(100, view.getViewport().getZoom());
    }

    @Test
    public void undoRestoresTheStrokesPixelsAndRedoPutsThemBack() {
        // Undo with nothing done leaves the image white.
        editor.findViewById(R.id.btnUndo).performClick();
        assertRow(WHITE, 400, 600, 500);
        editor.getDocument().getBrush().setColor(RED);
        drag(400, 600, 500);

        editor.findViewById(R.id.btnUndo).performClick();
        assertRow(WHITE, 400, 600, 500);
        // A second undo past the only stroke changes nothing, and so does the second redo below.
        editor.findViewById(R.id.btnUndo).performClick();
        assertRow(WHITE, 400, 600, 500);
        editor.findViewById(R.id.btnRedo).performClick();
        assertRow(RED, 400, 600, 500);
        editor.findViewById(R.id.btnRedo).performClick();
        assertRow(RED, 400, 600, 500);
    }
}
