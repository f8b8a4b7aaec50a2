/*
 * Tests the share screen against UploadServer, a local HTTP server that writes what it receives
 * into a temporary folder, with one fixed account and a quota in KB. The upload.url system
 * property points the app at it. Before each test the app opens the first image in the viewer and
 * picks Share from its menu. A target button opens a share dialog. Its OK either refuses with an
 * alert and stays open, or opens a format dialog whose OK starts the upload behind a progress
 * dialog. The helpers follow that chain and wait for the alert at its end. Assertions then read
 * the folder: account uploads land in a subfolder named after the email, and the other targets
 * leave a mailN.txt message with the image beside it.
 */
package org.cynobex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.cynobex.ui.view.GaugeBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.UploadServer;
import unnamed.AppContext;
import unnamed.AppSettings;
import unnamed.ImageEditor;
import unnamed.ShareDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Each test gets a new, empty folder, so checks for photo1, mail1 or an empty folder see only
     * this test's uploads.
     */
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();
    private Path folder;
    private HttpServer server;
    private ShareActivity share;

    /**
     * Stops any running server first, so a test can restart it with another quota; port 0 takes
     * any free port, which is then read back into upload.url.
     */
    private void startServer(long quotaKb) throws Exception {
        if (server != null) {
            server.stop(0);
        }
        server = UploadServer.start(0, folder, "me@mail.example", "secret", quotaKb);
        System.setProperty("upload.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Before
    public void openShareScreen() throws Exception {
        folder = temporary.getRoot().toPath();
        // A quota of 64 KB for the account's stored images.
        startServer(64);
        Host.tapFirstThumbnail(Host.launchPastSplash().get());
        PaintViewActivity viewer = (PaintViewActivity) Host.startNext().get();
        shadowOf(viewer).clickMenuItem(R.id.miShare);
        share = (ShareActivity) Host.startNext().get();
    }

    @After
    public void stopServer() {
        // Stops the server and clears upload.url, so the next test starts without either.
        server.stop(0);
        System.clearProperty("upload.url");
    }

    /**
     * Stores the account email with the given password in the app's settings, where the share
     * screen looks for an account.
     */
    private static void signIn(String password) {
        AppSettings settings = AppContext.getSettings();
        settings.setEmail("me@mail.example");
        settings.setPassword(password);
        settings.saveSettings();
    }

    /**
     * Taps a target button on the share screen and returns the latest dialog, which may be a
     * refusal alert rather than a share dialog.
     */
    private Dialog choose(int target) {
        share.findViewById(target).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** OK on the share dialog: the message of the dialog that it ends with. */
    private String refused(Dialog dialog) {
        dialog.findViewById(R.id.btnOk).performClick();
        // A refused entry leaves the share dialog open and shows its reason in the latest alert.
        assertTrue(dialog.isShowing());
        return message();
    }

    /** OK on the share dialog, then the image format: the message shown when the upload ends. */
    private String send(Dialog dialog, boolean png, int rotations) throws Exception {
        dialog.findViewById(R.id.btnOk).performClick();
        Dialog format = ShadowDialog.getLatestDialog();
        // The second choice of the format group is taken for PNG; otherwise the dialog's first
        // choice stays, which the account test shows to be JPEG.
        if (png) {
            ((ViewGroup) format.findViewById(R.id.rgFormat)).getChildAt(1).performClick();
        }
        // Each press of Rotate turns the image; two presses reach the server as a rotate angle of
        // 180.
        for (int i = 0; i < rotations; i++) {
            format.findViewById(R.id.btnRotate).performClick();
        }
        // The alert from before OK is kept, so the wait can tell the new end alert from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        format.findViewById(R.id.btnOk).performClick();
        // OK on the format dialog also closes the share dialog behind it.
        assertFalse(dialog.isShowing());
        waitForAnswer(before);
        return message();
    }

    /** Waits until the upload's progress dialog gives way to the dialog that tells its end. */
    private static void waitForAnswer(AlertDialog before) throws Exception {
        // The progress dialog is itself an AlertDialog, so being new is not enough; the alert
        // awaited must also not be a ProgressDialog.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    private String stored(String name) throws Exception {
        // Reads a file the server wrote, by its path inside the folder.
        return Files.readString(folder.resolve(name));
    }

    @Test
    public void accountUploadStoresTheJpegAtTheChosenQualityWithTitleTagsAndDescription() throws Exception {
        signIn("secret");
        Dialog dialog = choose(R.id.btnCynoBex);
        type(dialog, R.id.etTitle, "Sunset");
        type(dialog, R.id.etTags, "sky,red");
        type(dialog, R.id.etDesc, "At dusk");
        dialog.findViewById(R.id.btnOk).performClick();
        Dialog format = ShadowDialog.getLatestDialog();
        ((GaugeBar) format.findViewById(R.id.gbQuality)).getChildAt(0).performClick();
        format.findViewById(R.id.btnOk).performClick();
        // No alert has been shown yet in this test, so null serves as the alert from before.
        waitForAnswer(null);

        Bitmap image = ImageEditor.getInstance().getCanvasBitmap();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 89, jpeg);
        // The app reports the size in whole KB, the byte count divided by 1024, then adds the
        // server's answer after a blank line.
        assertEquals(share.getString(R.string.image_sent, jpeg.size() / 1024)
                + "\n\nStored photo1.jpg (" + jpeg.size() + " bytes) as 'Sunset'", message());
        // The server kept the exact bytes the app sent, in the account's own folder.
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(folder.resolve("me@mail.example/photo1.jpg")));
        assertEquals("Subject: Sunset\nTags: sky,red\nContent: At dusk\n", stored("me@mail.example/photo1.txt"));
    }

    @Test
    public void accountUploadNeedsAnAccountAndShowsWrongPasswordAndFullQuota() throws Exception {
        // Without a stored account the button shows set_yp_account, and no ShareDialog opens.
        choose(R.id.btnCynoBex);
        assertEquals(share.getString(R.string.set_yp_account), message());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // The server answers a wrong password with 401, which the app shows as invalid_email_pass.
        signIn("wrong");
        assertEquals(share.getString(R.string.invalid_email_pass), send(choose(R.id.btnCynoBex), true, 0));
        signIn("secret");
        // Restarted with a quota of 0, the server refuses any image with 403; the app shows
        // space_exceed and no PNG is written.
        startServer(0);
        assertEquals(share.getString(R.string.space_exceed), send(choose(R.id.btnCynoBex), true, 0));
        assertFalse(Files.exists(folder.resolve("me@mail.example/photo1.png")));
    }

    @Test
    public void accountUploadRefusesABlankOrTooLongTitle() throws Exception {
        signIn("secret");
        Dialog dialog = choose(R.id.btnCynoBex);
        // A title of only a space counts as blank.
        type(dialog, R.id.etTitle, " ");
        assertEquals("Enter Title", refused(dialog));
        // 41 characters, one past the 40 allowed.
        type(dialog, R.id.etTitle, "A title of forty-one characters, too long");
        assertEquals("Title must be from 1 to 40 characters", refused(dialog));
    }

    @Test
    public void emailSendsSubjectBodyAndRotationAndKeepsTheAddressForNextTime() throws Exception {
        Dialog dialog = choose(R.id.btnEmail);
        // An address without @ is refused before any upload.
        type(dialog, R.id.etEmail, "bob");
        assertEquals("Enter valid email", refused(dialog));
        type(dialog, R.id.etEmail, "bob@mail.example");
        type(dialog, R.id.etTitle, "Look");
        type(dialog, R.id.etDesc, "Made it");
        // Sent as PNG after two rotations.
        assertTrue(send(dialog, true, 2).endsWith("Sent to bob@mail.example"));

        String mail = stored("mail1.txt");
        assertTrue(mail, mail.startsWith("To: bob@mail.example\n"));
        // Tags is empty because none were typed, and an email share sends the opType email-send.
        assertTrue(mail, mail.contains("\nSubject: Look\nTags: \nRotate: 180\nType: email-send\n"));
        assertTrue(mail, mail.endsWith("\n\nMade it\n"));
        assertTrue(Files.exists(folder.resolve("mail1.png")));
        // The address is kept in settings and filled into the email dialog the next time it opens.
        assertEquals("bob@mail.example", AppContext.getSettings().getSendEmail());
        assertEquals("bob@mail.example", ((EditText) choose(R.id.btnEmail).findViewById(R.id.etEmail)).getText().toString());
    }

    @Test
    public void facebookNeedsItsUploadAddressAndKeepsIt() throws Exception {
        Dialog dialog = choose(R.id.btnFacebook);
        type(dialog, R.id.etEmail, "me@mail.example");
        // The Facebook dialog accepts only an address ending in @m.facebook.com.
        assertEquals("Upload e-mail should end with '@m.facebook.com'", refused(dialog));
        type(dialog, R.id.etEmail, "me.x1@m.facebook.com");
        assertTrue(send(dialog, false, 0).endsWith("Sent to me.x1@m.facebook.com"));
        assertTrue(stored("mail1.txt").contains("\nType: facebook-upload\n"));
        assertEquals("me.x1@m.facebook.com", AppContext.getSettings().getFacebookUploadEmail());
    }

    @Test
    public void flickrNeedsItsUploadAddressAndKeepsIt() throws Exception {
        Dialog dialog = choose(R.id.btnFlickr);
        type(dialog, R.id.etEmail, "me@m.facebook.com");
        // The Flickr dialog refuses the Facebook ending and wants @photos.flickr.com.
        assertEquals("Upload e-mail should end with '@photos.flickr.com'", refused(dialog));
        type(dialog, R.id.etEmail, "me.y2@photos.flickr.com");
        type(dialog, R.id.etTags, "art");
        assertTrue(send(dialog, false, 0).endsWith("Sent to me.y2@photos.flickr.com"));
        // With no rotations the rotate angle arrives as 0.
        assertTrue(stored("mail1.txt").contains("\nTags: art\nRotate: 0\nType: flickr-upload\n"));
        assertEquals("me.y2@photos.flickr.com", AppContext.getSettings().getFlickrUploadEmail());
    }

    @Test
    public void cancelOnEachDialogSendsNothing() throws Exception {
        Dialog dialog = choose(R.id.btnEmail);
        // Cancel on the share dialog closes it.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());

        dialog = choose(R.id.btnEmail);
        type(dialog, R.id.etEmail, "bob@mail.example");
        dialog.findViewById(R.id.btnOk).performClick();
        Dialog format = ShadowDialog.getLatestDialog();
        // Cancel on the format dialog closes only that dialog, leaving the share dialog open.
        format.findViewById(R.id.btnCancel).performClick();
        assertFalse(format.isShowing());
        assertTrue(dialog.isShowing());

        share.findViewById(R.id.btnCancel).performClick();
        assertTrue(share.isFinishing());
        // Nothing reached the server, and no send happened, so the typed address was not kept in
        // settings.
        assertEquals(0, folder.toFile().list().length);
        assertEquals(null, AppContext.getSettings().getSendEmail());
    }
}
