/*
 * Runs the app once as a program rather than as a test suite. main picks the graphics mode and
 * hands the single test to JUnit. The start test launches past the splash, prints the visible view
 * tree of the gallery's window and, when native graphics are on, saves a picture of it. print
 * walks the tree depth first and adds two spaces of indent per level, so the output mirrors the
 * nesting of the layout.
 */
package org.cynobex.main;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric from its launcher activity, as the host would, and
 * shows what the screen holds. Run it with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        // Robolectric's native graphics, which can draw the screen, exist for x86_64 only.
        String arch = System.getProperty("os.arch");
        // On any other architecture Robolectric keeps its default graphics mode, and start then
        // skips the picture.
        if (arch.equals("amd64") || arch.equals("x86_64")) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        // The exit code is 0 only when the test passed, so a build step that runs this fails with
        // it.
        System.exit(JUnitCore.runClasses(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity gallery = Host.launchPastSplash().get();
        View screen = gallery.getWindow().getDecorView();
        System.out.println("Screen of " + gallery.getClass().getSimpleName() + ":");
        print(screen, "  ");
        // Reads the property that main set; under a plain test runner that skips main it is unset,
        // so no picture is made.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps the window's
            // alpha.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                    Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality of 100 has no effect on the result.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/screen.png");
        }
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so the
        // listing holds only views flagged visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Each line reads the class name, then " #" and the id's resource name, then the quoted
        // text of a TextView.
        if (view.getId() != View.NO_ID) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are printed one level deeper, in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
