/*
 * Tests making a new image from the gallery. The chosen size and background colour must reach the
 * editor's canvas. Sizes that are empty, not numbers or out of range must be refused with one
 * message while the dialog stays open and no activity starts.
 */
package org.cynobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ColorDialog;
import unnamed.HelpDialog;
import unnamed.ImageEditor;
import unnamed.NewPaintDialog;

@RunWith(RobolectricTestRunner.class)
public class NewImageTest {

    @Test
    public void addNewCellMakesABlankImageOfTheChosenSizeAndColourAndOpensTheEditor() throws Exception {
        GalleryActivity gallery = Host.launchPastSplash().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gvGallery);
        // The third cell, after the two demos, is the add-new cell.
        grid.getChildAt(2).performClick();
        NewPaintDialog dialog = (NewPaintDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etWidth)).setText("300");
        ((EditText) dialog.findViewById(R.id.etHeight)).setText("200");

        dialog.findViewById(R.id.btnBgColor).performClick();
        ColorDialog colors = (ColorDialog) ShadowDialog.getLatestDialog();
        // The background colour dialog hides its alpha bar, unlike the brush colour dialog.
        assertEquals(View.GONE, colors.findViewById(R.id.alphaBar).getVisibility());
        colors.findViewById(R.id.tvBlack).performClick();
        colors.findViewById(R.id.btnOk).performClick();
        ColorDrawable swatch = (ColorDrawable) dialog.findViewById(R.id.tvColor).getBackground();
        assertEquals(0xFF000000, swatch.getColor());

        // OK asks for the view activity, which in turn asks for the editor, and each startNext
        // builds one of them in that order.
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(Host.startNext().get() instanceof PaintViewActivity);
        assertTrue(Host.startNext().get() instanceof PaintEditActivity);
        Bitmap image = ImageEditor.getInstance().getCanvasBitmap();
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
        // The centre pixel, 150,100, carries the chosen black.
        assertEquals(0xFF000000, image.getPixel(150, 100));
        // A new editor opens with the help dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
    }

    @Test
    public void sizesThatAreNoNumberOrOutOfRangeAreRefusedAndTheDialogStays() throws Exception {
        GalleryActivity gallery = Host.launchPastSplash().get();
        shadowOf(gallery).clickMenuItem(R.id.miNew);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty, not a number, and the values just below and just above the accepted sizes all get
        // the same validation message.
        for (String width : new String[] {"", "abc", "99", "1001"}) {
            ((EditText) dialog.findViewById(R.id.etWidth)).setText(width);
            ((EditText) dialog.findViewById(R.id.etHeight)).setText("500");
            dialog.findViewById(R.id.btnOk).performClick();
            assertEquals(gallery.getString(R.string.new_paint_validation),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            assertTrue(dialog.isShowing());
        }
        // No activity was asked for, so no image was made.
        assertEquals(null, Host.startNext());
    }
}
