/*
 * Produces screenshots and asserts nothing. It launches Launcher once with no session, then
 * registers a fresh user, stores the session and launches again. Every tab of the navigation
 * layout is selected in turn and captured. Each capture draws the window's decor view into a
 * bitmap using native graphics at the configured screen size.
 */
package co.privoza.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import co.privoza.android.model.User;
import co.privoza.android.ui.Launcher;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app under Robolectric against the backend stand-in and saves
 * what the screen shows as PNG files in target/screens (Splash, Login; then, with a stored session,
 * Navigation and each of its tabs). Not part of the test run (its name is not a test's).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Launcher launcher = startAppShowingSplash();
        save(launcher, "2-login");

        String name = unique("guest");
        storeSession(registerUser(name, name + "@mail.test", "secret1"));
        Launcher signedIn = startAppShowingSplash();
        // Runs the main looper until the navigation tab layout is part of the view tree.
        waitFor(() -> signedIn.findViewById(R.id.navigation_tablayout) != null);
        TabLayout tabs = signedIn.findViewById(R.id.navigation_tablayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // Gives each tab 3000 ms of looper time for its posted work before the capture.
            idle(3000);
            // Names run 3-tab-0, 3-tab-1 and so on, so the files sort after the splash and login
            // captures.
            save(signedIn, "3-tab-" + i);
        }
    }

    private Launcher startAppShowingSplash() throws Exception {
        org.robolectric.android.controller.ActivityController<Launcher> controller =
                org.robolectric.Robolectric.buildActivity(Launcher.class).setup();
        // Captured before any idling, so the splash is still on screen. The second launch writes
        // the same file name and replaces the first image.
        save(controller.get(), "1-splash");
        idle(2100);
        // With a condition that is always true, this runs the main looper once and returns.
        waitFor(() -> true);
        idle(1000);
        return controller.get();
    }

    private static void save(Launcher activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max(..., 1) keeps createBitmap from throwing on a view of size zero; such a view
        // yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
