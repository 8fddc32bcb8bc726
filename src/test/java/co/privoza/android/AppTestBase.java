/*
 * Base for Robolectric tests that run the whole app against an in-process BackendServer. The
 * server is started by the first test and kept for the rest of the JVM. The app finds it through
 * the privoza.backend and privoza.media system properties. Before each test, the app's singletons
 * and Butter Knife's click gate are reset, so no state leaks between tests. Helpers then launch
 * Launcher, run the main looper by time or until a condition holds, read views, fake a GPS fix,
 * and seed a user directly over HTTP. backendDown must be followed by backendUp; withoutBackend
 * pairs the two around a block of calls.
 */
package co.privoza.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.privoza.android.model.User;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.Launcher;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the backend stand-in in-process, points the app at it, and drives the app from Launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so every test class in the JVM shares one server. backendUp replaces it with a new
     * object.
     */
    protected static BackendServer backend;
    /**
     * Appended by unique(), so two names made within the same nanoTime window still differ.
     */
    private static int counter = 0;
    /**
     * 0 means no server is stopped. backendDown stores the port here, and backendUp clears it.
     */
    private static int stoppedPort = 0;

    @Before
    public void startBackend() throws Exception {
        // Only the first test starts the server and sets the properties; later tests reuse both.
        // The media URL is the server root followed by "voices/".
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("privoza.backend", backend.url());
            System.setProperty("privoza.media", backend.url() + "voices/");
        }
        // The app keeps its stores in static singletons; each test starts with fresh ones.
        for (String name : new String[]{"co.privoza.android.session.SessionStore",
                "co.privoza.android.session.PreferenceStore", "co.privoza.android.cache.PrivozaCache",
                "co.privoza.android.audio.PermissionHelper", "co.privoza.android.utils.LocationPreferences"}) {
            // Class.forName throws if any listed class is renamed or moved, which would fail every
            // test.
            for (Field f : Class.forName(name).getDeclaredFields()) {
                // Only static fields whose type is the class itself are cleared, which is the held
                // instance. Constants and other statics keep their values.
                if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Butter Knife drops clicks until a posted task runs; a test that ended right after a click never ran it.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Runs the calls with the backend stand-in stopped, as with no network, then starts a fresh one on its port. */
    protected static void withoutBackend(Runnable calls) throws Exception {
        // backendDown sits outside the try, so if it throws, the calls never run.
        backendDown();
        try {
            calls.run();
        } finally {
            backendUp();
        }
    }

    /** Stops the backend stand-in, as with no network, until backendUp starts a fresh one on its port. */
    protected static void backendDown() {
        // Only the port is kept. The new server reuses it, so the URLs already stored in the
        // system properties stay valid.
        stoppedPort = URI.create(backend.url()).getPort();
        backend.stop();
    }

    /** Starts a fresh backend stand-in on the port of the one backendDown stopped; nothing if none is stopped. */
    protected static void backendUp() throws Exception {
        // Returns without doing anything when backendDown was not called first.
        if (stoppedPort == 0) return;
        backend = BackendServer.start(stoppedPort);
        stoppedPort = 0;
    }

    /** A name no other test has used, for users this test registers. */
    protected static String unique(String prefix) {
        // For example, prefix "guest", nanoTime 123456789012 and counter 0 give 56789012 from the
        // modulo, then the string "guest567890120".
        return prefix + System.nanoTime() % 100000000 + (counter++);
    }

    /** Launches the app as Android does and lets the splash run. */
    protected Launcher startApp() {
        // setup() takes the activity through create, start, post-create, resume and visible, as a
        // real launch does.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        idle(2100);
        return controller.get();
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task due within that time; no
        // wall-clock time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The 10000 ms limit is wall-clock time, because network replies come from real threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only tasks already due and does not move the looper clock, so delayed
            // tasks still need idle(millis).
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // An interrupt ends the wait without checking again and without throwing.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        // Reached only after 10 seconds with the condition still false.
        throw new AssertionError("condition not met in time");
    }

    /** The fragment shown in the activity's container, or null. */
    protected static Fragment shown(FragmentActivity activity, int containerId) {
        // Looks the fragment up by container id in the support FragmentManager.
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    protected static <T extends View> T view(FragmentActivity activity, int id) {
        // T is inferred at the call site, so a wrong type fails with ClassCastException there, not
        // here.
        return activity.findViewById(id);
    }

    protected static String text(FragmentActivity activity, int id) {
        // A missing id gives a NullPointerException, and a view that is not a TextView gives a
        // ClassCastException.
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lays a list out on a large screen, so each of its rows is a child view with its view holder. */
    protected static RecyclerView layOut(RecyclerView list) {
        // A size of exactly 8000 px in both directions makes the RecyclerView bind every row that
        // fits. Rows beyond 8000 px would still have no child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 8000, 8000);
        return list;
    }

    /** Gives the device a GPS fix there, through Android's LocationManager, and returns it. */
    protected static Location locateDevice(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The time and elapsed realtime are both set because Android treats a Location without
        // them as incomplete.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Robolectric's simulateLocation records the fix as the provider's last known location and
        // delivers it to registered listeners.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        return location;
    }

    /** Registers a user on the backend stand-in, as the app's registration does, and returns the reply. */
    protected static User registerUser(String username, String email, String password) throws Exception {
        // Only the email is URL-encoded. username and password go in unencoded, so callers pass
        // URL-safe values such as those from unique().
        String query = "Default.aspx?routeFunc=user/register&username=" + username + "&password=" + password
                + "&email=" + java.net.URLEncoder.encode(email, "UTF-8") + "&deviceToken=t&language=en&nameSurname=" + username;
        // openStream throws IOException for an HTTP error status, so a refused registration fails
        // the test here.
        try (java.io.InputStream in = new java.net.URL(backend.url() + query).openStream()) {
            String json = new String(in.readAllBytes(), "UTF-8");
            // Gson maps the reply onto User; fields missing from the reply keep their defaults.
            return new com.google.gson.Gson().fromJson(json, User.class);
        }
    }

    /** Stores a signed-in user's session as the app does after a sign-in. */
    protected static void storeSession(User user) {
        SessionStore store = SessionStore.getInstance(RuntimeEnvironment.getApplication());
        // The user is saved before the logged-in flag is set, matching the order the method's doc
        // describes.
        store.saveUser(user);
        store.setLoggedIn(true);
    }
}
