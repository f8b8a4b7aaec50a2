/*
 * Checks the settings screen reached from the gallery's Options menu. OK stores the typed email,
 * password and undo memory, Cancel stores nothing, and an undo memory that is no integer is
 * refused. A reveal button shows the typed password. Values are read back from the gallery's
 * private preferences through a new AppSettings each time, so the assertions see what was written.
 * The last test follows a stored undo memory of 0 into a new start of the app and into the
 * editor's Undo button.
 */
package org.cynobex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppContext;
import unnamed.AppSettings;
import unnamed.PaintCanvas;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by openSettings; stored() reads this activity's private preferences, so it must be
     * called after openSettings.
     */
    private GalleryActivity gallery;

    /**
     * Opens the gallery, picks Options from its menu and returns the ConfigActivity that this
     * starts.
     */
    private ConfigActivity openSettings() throws Exception {
        gallery = Host.launchPastSplash().get();
        shadowOf(gallery).clickMenuItem(R.id.miOptions);
        return (ConfigActivity) Host.startNext().get();
    }

    /** The settings as stored, read afresh. */
    private AppSettings stored() {
        return new AppSettings(gallery.getPreferences(Context.MODE_PRIVATE));
    }

    private static void type(ConfigActivity config, int field, String text) {
        ((EditText) config.findViewById(field)).setText(text);
    }

    private static String text(ConfigActivity config, int field) {
        return ((EditText) config.findViewById(field)).getText().toString();
    }

    @Test
    public void okStoresWhatIsTypedAndTheScreenShowsItNextTime() throws Exception {
        ConfigActivity config = openSettings();
        // 2048 is the undo memory the field shows while nothing is stored.
        assertEquals("2048", text(config, R.id.etUndoMemory));
        type(config, R.id.etEmail, "me@mail.example");
        type(config, R.id.etPassword, "secret");
        type(config, R.id.etUndoMemory, "512");
        config.findViewById(R.id.btnOk).performClick();
        assertTrue(config.isFinishing());
        assertEquals("me@mail.example", stored().getEmail());
        assertEquals("secret", stored().getPassword());
        // The undo memory is stored as the integer parsed from the typed text, so "512" reads back
        // as 512.
        assertEquals(512, stored().getUndoMemoryKb());

        // Opening the screen a second time fills the fields from what was stored.
        shadowOf(gallery).clickMenuItem(R.id.miOptions);
        config = (ConfigActivity) Host.startNext().get();
        assertEquals("me@mail.example", text(config, R.id.etEmail));
        assertEquals("secret", text(config, R.id.etPassword));
        assertEquals("512", text(config, R.id.etUndoMemory));
        // Once a password is stored the reveal button is hidden; the reveal test shows it visible
        // while none is stored.
        assertEquals(View.INVISIBLE, config.findViewById(R.id.btnPreview).getVisibility());
    }

    @Test
    public void anUndoMemoryThatIsNoIntegerIsRefusedWhileEmailAndPasswordAreStored() throws Exception {
        ConfigActivity config = openSettings();
        type(config, R.id.etEmail, "me@mail.example");
        // "1.5" is no integer, so OK shows the invalid_data alert and the undo memory stays 2048,
        // yet the email typed with it is stored.
        type(config, R.id.etUndoMemory, "1.5");
        config.findViewById(R.id.btnOk).performClick();
        assertEquals(config.getString(R.string.invalid_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2048, stored().getUndoMemoryKb());
        assertEquals("me@mail.example", stored().getEmail());
    }

    @Test
    public void cancelClosesWithoutStoring() throws Exception {
        ConfigActivity config = openSettings();
        type(config, R.id.etEmail, "me@mail.example");
        config.findViewById(R.id.btnCancel).performClick();
        assertTrue(config.isFinishing());
        // Nothing was ever stored, so the email reads back as null.
        assertEquals(null, stored().getEmail());
    }

    @Test
    public void revealShowsTheTypedPasswordWhileNoneIsStored() throws Exception {
        ConfigActivity config = openSettings();
        View reveal = config.findViewById(R.id.btnPreview);
        assertEquals(View.VISIBLE, reveal.getVisibility());
        // The spaces around the password are kept, and the alert shows it inside single quotes.
        type(config, R.id.etPassword, " pass ");
        reveal.performClick();
        assertEquals("' pass '", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theStoredUndoMemoryIsTheUndoLimitOfTheNextStart() throws Exception {
        ConfigActivity config = openSettings();
        // An undo memory of 0 KB is accepted and stored.
        type(config, R.id.etUndoMemory, "0");
        config.findViewById(R.id.btnOk).performClick();

        // A new launch picks up the stored value before the editor paints one stroke through
        // (100,100).
        PaintEditActivity editor = Host.newImage(Host.launchPastSplash().get(), "300", "300").get();
        ShadowDialog.getLatestDialog().dismiss();
        PaintCanvas canvas = editor.getDocument();
        canvas.beginStroke(50, 50);
        canvas.continueStroke(100, 100);
        canvas.endStroke(150, 150);
        int painted = canvas.getBitmap().getPixel(100, 100);
        // The stroke changed the pixel from white, so an undo that worked would have something to
        // take back.
        assertTrue(painted != 0xFFFFFFFF);
        assertEquals(0, AppContext.getSettings().getUndoMemoryKb());
        // With no undo memory, Undo leaves the painted pixel as it was.
        editor.findViewById(R.id.btnUndo).performClick();
        assertEquals(painted, canvas.getBitmap().getPixel(100, 100));
    }
}
