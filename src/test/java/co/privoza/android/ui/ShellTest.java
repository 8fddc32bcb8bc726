/*
 * Checks Launcher's outer shell under Robolectric. This covers the splash without a session,
 * stored email and Facebook sessions leading into Navigation, and the four bottom tabs with back
 * walking their history. It also covers the location permission result reaching the map, home's
 * own fragment stack, a device fix reaching home and map, and the no-network dialog. The helpers
 * find the fragment shown in launcher_container, the current tab fragment inside Navigation's
 * pager, and the map through getMapAsync. The @After hook clears the static profile set through
 * LoginManager, so no later test signs in through Facebook by accident.
 */
package co.privoza.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;

import co.privoza.android.AppTestBase;
import co.privoza.android.R;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.auth.Login;
import co.privoza.android.ui.popup.NoNetworkDialog;
import co.privoza.android.ui.user.UserProfile;

import com.facebook.login.LoginManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Issue 5: the app's shell from Launcher's start: splash, session replay, tabs, back, location, network, fullscreen. */
public class ShellTest extends AppTestBase {

    @After
    public void noFacebookUser() {
        // The profile is static and outlives the test, so it is cleared after each one.
        LoginManager.setProfile(null, null, null, null, null, null);
    }

    private static boolean fullscreen(Launcher app) {
        // Tests only the FLAG_FULLSCREEN bit among the window's flags.
        return (app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static Fragment tab(Launcher app) {
        Navigation navigation = (Navigation) shown(app, R.id.launcher_container);
        // findFragmentById on the pager's id returns the tab fragment currently shown.
        return navigation.getChildFragmentManager().findFragmentById(R.id.navigation_pager);
    }

    private static void assertTabShown(Launcher app, int index, Class<?> screen) {
        TabLayout tabs = view(app, R.id.navigation_tablayout);
        assertEquals(index, tabs.getSelectedTabPosition());
        // Each tab's custom view must be selected exactly when its index is the chosen one, so
        // only one tab is highlighted.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals("tab " + i + " highlighted", i == index, tabs.getTabAt(i).getCustomView().isSelected());
        }
        assertTrue(screen.isInstance(tab(app)));
    }

    /** Starts signed in; located: with location allowed and a fix near Istanbul's old town. */
    private Launcher signedIn(boolean located) throws Exception {
        // A unique name keeps separate tests from reusing one account.
        String name = unique("sam");
        storeSession(registerUser(name, name + "@mail.test", "secret1"));
        if (located) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            locateDevice(41.01, 28.98);
        }
        Launcher app = startApp();
        // Navigation in the container means the session replay has finished.
        waitFor(() -> shown(app, R.id.launcher_container) instanceof Navigation);
        return app;
    }

    /** Selects the map tab and returns its map once it is ready. */
    private static GoogleMap openMapTab(Launcher app) {
        ((TabLayout) view(app, R.id.navigation_tablayout)).getTabAt(1).select();
        // Gives the tab's fragments time to attach before the map fragment is looked up.
        idle(500);
        // A one-element array lets the callback lambda store the map. It stays null if the
        // callback has not run after idle(100).
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tab(app).getChildFragmentManager().findFragmentByTag("mapview")).getMapAsync(m -> map[0] = m);
        idle(100);
        return map[0];
    }

    private static void waitForCatalogOf(Launcher app, String city) {
        // The catalog toolbar shows the city name only after the city lookup for the fix has
        // returned.
        waitFor(() -> city.equals(((TextView) view(app, R.id.catalog_collapsing_toolbar_spinner_txt_cityName)).getText().toString()));
    }

    @Test
    public void withoutASessionSplashOpensLoginFullscreenAndAsksForLocation() {
        // No session is stored, so the splash leads to Login.
        Launcher app = Robolectric.buildActivity(Launcher.class).setup().get();
        assertTrue(shown(app, R.id.launcher_container) instanceof SplashFragment);
        assertTrue(fullscreen(app));

        ShadowActivity.PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        // The request asks for coarse location first, then fine.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                request.requestedPermissions);

        // Still on the splash at 1900 ms and on Login by 2100 ms: the splash lasts between 1.9 s
        // and 2.1 s of looper time.
        idle(1900);
        assertTrue(shown(app, R.id.launcher_container) instanceof SplashFragment);
        idle(200);
        assertTrue(shown(app, R.id.launcher_container) instanceof Login);
        assertTrue(fullscreen(app));
    }

    @Test
    public void aStoredEmailOrFacebookSessionIsReplayedIntoNavigationWithFourTabsOutOfFullscreen() throws Exception {
        Launcher app = signedIn(false);
        TabLayout tabs = view(app, R.id.navigation_tablayout);
        assertEquals(4, tabs.getTabCount());
        assertTabShown(app, 0, HomeFragment.class);
        assertFalse(fullscreen(app));

        // A Facebook sign-in stores the session with its Facebook id; the next start replays it through sign-up.
        SessionStore.getInstance(app).clear();
        String name = unique("fay");
        // The Facebook profile the login returns; its id is "fb" plus the name, which is checked
        // below as the stored id.
        LoginManager.setProfile("fb" + name, name, name, "F", name + "@mail.test", "http://images.example/" + name + ".jpg");
        Launcher first = startApp();
        first.findViewById(R.id.login_btn_facebook_login).performClick();
        waitFor(() -> SessionStore.getInstance(first).isLoggedIn());
        assertEquals("fb" + name, SessionStore.getInstance(first).getFbId());

        // With the profile gone, the next start can only reach Navigation by replaying the stored
        // session.
        LoginManager.setProfile(null, null, null, null, null, null);
        Launcher next = startApp();
        waitFor(() -> shown(next, R.id.launcher_container) instanceof Navigation);
        assertEquals(4, ((TabLayout) view(next, R.id.navigation_tablayout)).getTabCount());
    }

    @Test
    public void tabsShowTheirScreensAndBackWalksTheTabHistoryThenFinishes() throws Exception {
        Launcher app = signedIn(false);
        TabLayout tabs = view(app, R.id.navigation_tablayout);
        // Indexed by tab position: 0 home, 1 map, 2 favourites, 3 profile.
        Class<?>[] screens = {HomeFragment.class, Map.class, Favorite.class, UserProfile.class};
        for (int i : new int[]{1, 2, 3}) {
            tabs.getTabAt(i).select();
            idle(100);
            assertTabShown(app, i, screens[i]);
        }
        // A screen pushed over the tabs and closed again leaves the tab history as it was.
        app.findViewById(R.id.user_profile_toolbar_btn_setting).performClick();
        idle(300);
        assertTrue(shown(app, R.id.launcher_container) instanceof Setting);
        app.onBackPressed();
        idle(300);
        assertTabShown(app, 3, UserProfile.class);
        // Back walks the tabs in reverse order of visit, 3 → 2 → 1 → 0, without finishing.
        for (int i : new int[]{2, 1, 0}) {
            app.onBackPressed();
            idle(100);
            assertTabShown(app, i, screens[i]);
            assertFalse(app.isFinishing());
        }
        // Back on the first tab, with no history left, finishes the activity.
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void aLocationGrantAtTheRequestTurnsOnTheMapsMyLocationLayer() throws Exception {
        Launcher app = signedIn(false);
        // Started without location permission, so the my-location layer begins off.
        GoogleMap map = openMapTab(app);
        assertFalse(map.isMyLocationEnabled());

        ShadowActivity.PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        // Grants what the app actually asked for, then delivers the result the system would send
        // back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        app.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void homeTabKeepsItsOwnStackAndSeeAllOpensTheMapOnItsCategory() throws Exception {
        Launcher app = signedIn(true);
        HomeFragment home = (HomeFragment) tab(app);
        waitForCatalogOf(app, "Istanbul");
        ((RecyclerView) view(app, R.id.catalog_rv_list)).scrollToPosition(2);
        waitFor(() -> app.findViewById(R.id.catalog_look_all_of_museums) != null);
        app.findViewById(R.id.catalog_look_all_of_museums).performClick();
        idle(100);
        // See-all opens inside home's own container, not in launcher_container.
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.home_container) instanceof SeeAllContent);

        // Back pops home's stack first, so the catalog returns and the app stays open.
        app.onBackPressed();
        idle(100);
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.home_container) instanceof Catalog);
        assertTabShown(app, 0, HomeFragment.class);
        assertFalse(app.isFinishing());

        app.findViewById(R.id.catalog_look_all_of_museums).performClick();
        idle(100);
        // The map button on the museums list switches to navigation tab 1 with category tab 3
        // chosen.
        app.findViewById(R.id.see_all_content_img_map).performClick();
        idle(500);
        assertTabShown(app, 1, Map.class);
        TabLayout categories = view(app, R.id.map_tablayout_map);
        assertEquals(3, categories.getSelectedTabPosition());
    }

    @Test
    public void aDeviceLocationFixReachesTheHomeAndMapScreens() throws Exception {
        Launcher app = signedIn(true);
        waitForCatalogOf(app, "Istanbul");

        GoogleMap map = openMapTab(app);
        // A later fix, after the first one near Istanbul, must reach both the Launcher and the
        // map's location button.
        Location paris = locateDevice(48.8566, 2.3522);
        idle(100);
        assertEquals(paris.getLatitude(), app.getLocation().getLatitude(), 0.0001);
        app.findViewById(R.id.map_btn_location).performClick();
        idle(100);
        assertEquals(paris.getLatitude(), map.getCameraPosition().target.latitude, 0.0001);
        assertEquals(paris.getLongitude(), map.getCameraPosition().target.longitude, 0.0001);
    }

    @Test
    public void aLostConnectionShowsTheNoNetworkDialogWhichRefreshClosesOnlyWhenConnected() throws Exception {
        Launcher app = signedIn(false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast makes the app show its no-network
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoNetworkDialog);
        assertTrue(dialog.isShowing());

        // Refresh while still offline leaves the dialog showing.
        dialog.findViewById(R.id.no_network_dialog_btn_refresh).performClick();
        idle(100);
        assertTrue(dialog.isShowing());

        // A connected Wi-Fi network, so the next refresh finds a connection and closes the dialog.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        dialog.findViewById(R.id.no_network_dialog_btn_refresh).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
    }
}
