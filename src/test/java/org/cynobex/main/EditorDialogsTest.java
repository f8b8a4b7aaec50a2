/*
 * Tests the editor's zoom, colour and brush dialogs through their buttons, as a user works them.
 * Before each test a 500 by 500 image is made from the gallery, and the dialog that the editor
 * shows on opening is dismissed. open clicks a toolbar button, runs the main looper and returns
 * the latest dialog. The tests check that OK or a preset takes a dialog's value into the document,
 * that Cancel leaves it, and that a closed editor leaves no stale listener or inflater for the
 * next one.
 */
package org.cynobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.cynobex.ui.view.AlphaBar;
import org.cynobex.ui.view.ColorWheel;
import org.cynobex.ui.view.GaugeBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppContext;
import unnamed.Brush;
import unnamed.BrushStyle;
import unnamed.ColorUtil;
import unnamed.Tool;
import unnamed.ZoomLevels;

@RunWith(RobolectricTestRunner.class)
public class EditorDialogsTest {

    private GalleryActivity gallery;
    private ActivityController<PaintEditActivity> session;
    private PaintEditActivity editor;

    @Before
    public void openEditor() throws Exception {
        gallery = Host.launchPastSplash().get();
        session = Host.newImage(gallery, "500", "500");
        editor = session.get();
        // Dismisses the dialog the editor shows on opening, so the latest-dialog lookups that
        // follow find only the ones the tests open.
        ShadowDialog.getLatestDialog().dismiss();
    }

    private Dialog open(int button) {
        editor.findViewById(button).performClick();
        // idle runs whatever the click posted, so the dialog is showing before it is looked up.
        Host.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the "-" (0) or "+" (2) button of a gauge. */
    private static void press(GaugeBar gauge, int button) {
        gauge.getChildAt(button).performClick();
    }

    private int zoom() {
        // Zoom is in percent; a fresh image shows at 100.
        return PaintEditActivity.getPaintView(editor).getViewport().getZoom();
    }

    @Test
    public void zoomDialogStartsAtTheZoomAndSetsItByPresetOrOkButNotOnCancel() {
        Dialog dialog = open(R.id.btnZoom);
        GaugeBar gauge = (GaugeBar) dialog.findViewById(R.id.gbZoom);
        assertEquals(100, gauge.getValue());
        // Preset buttons are tagged with their level as an Integer, so findViewWithTag(200) finds
        // the 200 % button; a preset applies at once and closes the dialog without OK.
        dialog.findViewById(R.id.zoomTable).findViewWithTag(200).performClick();
        assertEquals(200, zoom());
        assertFalse(dialog.isShowing());

        dialog = open(R.id.btnZoom);
        // The gauge found on the first open still reflects the view, so the same dialog is shown
        // again rather than a new one.
        assertEquals(200, gauge.getValue());
        // "+" steps by one percent, 200 to 201, which OK then applies.
        press(gauge, 2);
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(201, zoom());

        dialog = open(R.id.btnZoom);
        press(gauge, 0);
        dialog.findViewById(R.id.btnCancel).performClick();
        // "-" to 200 followed by Cancel leaves the zoom at 201.
        assertEquals(201, zoom());
    }

    /** Touches the wheel at an angle (degrees counter-clockwise from the right) and radius (0..1). */
    private static void touchWheel(ColorWheel wheel, double degrees, double radius) {
        // the frame that the host draws, in which the wheel loads its image
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
        // r is half the wheel's shorter side. y is subtracted because screen y grows downward, so
        // 90 degrees points straight up. On a 400 by 300 wheel, r is 150, and 120 degrees at 0.9
        // gives x = 200 - 67.5 = 132.5 and y = 150 - 116.9 = 33.1.
        float r = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        float x = wheel.getWidth() / 2f + (float) (Math.cos(Math.toRadians(degrees)) * radius * r);
        float y = wheel.getHeight() / 2f - (float) (Math.sin(Math.toRadians(degrees)) * radius * r);
        // A down and an up at one point make a tap, whose point the wheel turns into a colour.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void colourDialogPicksTheHueUnderTheFingerAndItsAlphaIntoTheBrush() {
        Dialog dialog = open(R.id.btnColors);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.alphaBar).getVisibility());
        // the brush starts black, where every hue is black: white gives full brightness
        dialog.findViewById(R.id.tvWhite).performClick();
        // 120 degrees is a third of the circle, so the asserts below expect hue 1/3 and saturation
        // near 0.9, each within a tolerance.
        touchWheel((ColorWheel) dialog.findViewById(R.id.colorWheel), 120, 0.9);
        ((AlphaBar) dialog.findViewById(R.id.alphaBar)).setValue(0x80);
        dialog.findViewById(R.id.btnOk).performClick();

        int colour = editor.getDocument().getBrush().getColor();
        // The alpha bar's 0x80 ends up in the colour's top byte.
        assertEquals(0x80, colour >>> 24);
        double[] hsb = ColorUtil.rgbToHsb(colour);
        assertEquals(1 / 3.0, hsb[0], 0.02);
        assertEquals(0.9, hsb[1], 0.05);
        // The colour button is tinted with the colour made opaque, so the alpha shows in the brush
        // only and not on the button.
        assertEquals(new PorterDuffColorFilter(colour | 0xFF000000, PorterDuff.Mode.SRC_ATOP),
                editor.findViewById(R.id.btnColors).getBackground().getColorFilter());

        dialog = open(R.id.btnColors);
        touchWheel((ColorWheel) dialog.findViewById(R.id.colorWheel), 240, 0.5);
        dialog.findViewById(R.id.btnCancel).performClick();
        // Cancel after touching 240 degrees keeps the colour taken before.
        assertEquals(colour, editor.getDocument().getBrush().getColor());
    }

    @Test
    public void brushDialogSetsStyleSizeAndToolOnOkAndTurnsTheHintOff() {
        // The brush hint is on in a fresh process, and opening the brush dialog turns it off.
        assertTrue(AppContext.getSettings().isShowBrushHint());
        Brush brush = editor.getDocument().getBrush();
        int size = brush.getSize();
        Dialog dialog = open(R.id.btnBrush);
        ViewGroup table = (ViewGroup) dialog.findViewById(R.id.brushTable);
        // All styles sit in the first row of the table.
        assertEquals(BrushStyle.values().length, ((ViewGroup) table.getChildAt(0)).getChildCount());
        // Only the current style, SOLID at the start, has a background marking it as selected.
        assertNotNull(table.findViewWithTag(BrushStyle.SOLID).getBackground());
        assertNull(table.findViewWithTag(BrushStyle.SQUARE).getBackground());
        assertFalse(AppContext.getSettings().isShowBrushHint());

        GaugeBar sizeGauge = (GaugeBar) dialog.findViewById(R.id.gbSize);
        assertEquals(size, sizeGauge.getValue());
        press(sizeGauge, 0);
        // "-" lowers the gauge by one; the two presses of "+" that follow leave it at size + 1.
        assertEquals(size - 1, sizeGauge.getValue());
        press(sizeGauge, 2);
        press(sizeGauge, 2);
        table.findViewWithTag(BrushStyle.DIAMOND).performClick();
        assertNull(table.findViewWithTag(BrushStyle.SOLID).getBackground());
        // Picking DIAMOND moves the selection mark off SOLID and shows an example stroke.
        assertNotNull(((ImageView) dialog.findViewById(R.id.brushExample)).getDrawable());

        // Switching to the eraser in the dialog shows the eraser's own size on the gauge. The
        // brush size chosen so far is still applied on OK, and the tool becomes the eraser.
        dialog.findViewById(R.id.btnEraser).performClick();
        assertEquals(editor.getDocument().getEraser().getSize(), sizeGauge.getValue());
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(size + 1, brush.getSize());
        assertEquals(BrushStyle.DIAMOND, brush.getStyle());
        assertEquals(Tool.ERASER, editor.getDocument().getTool());

        dialog = open(R.id.btnEraser);
        press((GaugeBar) dialog.findViewById(R.id.gbSize), 0);
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals(size + 1, brush.getSize());
        // The eraser's size stays at 80 after "-" and Cancel, and the brush keeps size + 1.
        assertEquals(80, editor.getDocument().getEraser().getSize());
    }

    @Test
    public void aClosedEditorLeavesNoListenerOnTheBrushNorItsInflaterToTheNextBrushDialog()
            throws Exception {
        open(R.id.btnBrush).dismiss();
        // The first editor is taken through its whole teardown before a second opens, so any
        // listener it left on the brush would still be counted below.
        session.pause().stop().destroy();
        editor = Host.newImage(gallery, "500", "500").get();
        ViewGroup table = (ViewGroup) open(R.id.btnBrush).findViewById(R.id.brushTable);
        // The style cells belong to the second editor's context, not to the destroyed one's.
        assertSame(editor, table.findViewWithTag(BrushStyle.SOLID).getContext());
        // Reads Brush's private listener list by reflection; exactly one entry must remain.
        Field listeners = Brush.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(editor.getDocument().getBrush())).size());
    }

    @Test
    public void theZoomGaugeGivesBackEachLevelKeepsToItsRangeAndLabelsAsItsLayoutSays() {
        GaugeBar gauge = (GaugeBar) open(R.id.btnZoom).findViewById(R.id.gbZoom);
        // Every preset level must come back unchanged through setValue and getValue.
        for (int level : ZoomLevels.zoomLevels) {
            gauge.setValue(level);
            assertEquals(level, gauge.getValue());
        }
        // The label is the second child of the gauge's middle child and shows the value followed
        // by " %".
        TextView label = (TextView) ((ViewGroup) gauge.getChildAt(1)).getChildAt(1);
        assertEquals("1600 %", label.getText().toString());
        // Out-of-range values are clamped, 5000 down to 1600 and 1 up to 20.
        gauge.setValue(5000);
        assertEquals(1600, gauge.getValue());
        gauge.setValue(1);
        assertEquals(20, gauge.getValue());
    }
}
