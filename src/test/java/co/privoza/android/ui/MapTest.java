/*
 * Drives the map tab end to end under Robolectric. Each test signs a fresh user in against the
 * test backend, grants location and places the device, starts Launcher, selects navigation tab 1,
 * and takes the GoogleMap from the SupportMapFragment through getMapAsync. Markers are read by
 * reflection from a field named "markers" declared on GoogleMap and compared as sorted titles. For
 * failure paths, holdRequests binds a plain ServerSocket on the backend's own port that reads
 * request lines but never answers, and releaseRequests closes it. The @After hook always releases
 * first and then restarts the backend, so the next test finds it up.
 */
package co.privoza.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.TextView;


import co.privoza.android.AppTestBase;
import co.privoza.android.R;
import co.privoza.android.cache.PrivozaCache;
import co.privoza.android.ui.voice.PlaceContent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the map tab, each job from the app's start with a stored session, the backend stand-in behind it. */
public class MapTest extends AppTestBase {

    /**
     * ISTANBUL serves both as a device fix and as the city centre the camera opens on: with the
     * device at GALATA, the camera still starts at ISTANBUL at zoom 12. GALATA is also the spot
     * tapped to hit the Galata Kulesi marker.
     */
    private static final LatLng ISTANBUL = new LatLng(41.0082, 28.9784), GALATA = new LatLng(41.0256, 28.9741);
    // Istanbul's places within reach of zoom 12, the four of the old town clustered; Emirgan Park is too far.
    private static final List<String> ISTANBUL_AT_12 = Arrays.asList("Galata Kulesi", "cluster");
    /**
     * Non-null only while requests are held. Its null write, made under the held lock in
     * releaseRequests, tells the taker thread to close any connection that arrives late.
     */
    private ServerSocket holder;
    /**
     * Daemon thread that accepts on holder; releaseRequests joins it so the port is free again
     * afterwards.
     */
    private Thread taker;
    /**
     * Accepted sockets kept open so the app waits on them. The list also serves as the lock that
     * orders handing a socket over against closing them all.
     */
    private final List<Socket> held = Collections.synchronizedList(new ArrayList<>());

    /**
     * Set by startAtDevice; mapView and map are set by mapOf, and map stays null until the
     * getMapAsync callback has run on the looper.
     */
    private Launcher app;
    private SupportMapFragment mapView;
    private GoogleMap map;


    @After
    public void backendBackUp() throws Exception {
        // A test that failed while holding still has the ServerSocket bound to the backend's port,
        // so it is released before the backend starts on that port.
        if (holder != null) releaseRequests();
        backendUp();
    }

    @Test
    public void opensOnTheCurrentCountryElseOnTheSavedCityAtZoom12() throws Exception {
        // The fix lies near Rome, but the camera goes to the found city's centre (41.9028,
        // 12.4964), not to the fix, at zoom 12.
        openMapAt(new LatLng(41.8902, 12.4922));
        assertCamera(41.9028, 12.4964, 12);
        assertEquals("Rome", ((TextView) view(app, R.id.map_toolbar_city_title)).getText().toString());

        // Next start: no fix, and the server goes down right after the sign-in, so no city is found. The map
        // opens on the city the first start saved.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Built by hand rather than with startApp so the server can be stopped between the sign-in
        // reply and the city lookup.
        app = Robolectric.buildActivity(Launcher.class).setup().get();
        idle(2000); // as startApp, but stopping the server as soon as the sign-in reply is in
        // Polls for up to 1000 × 10 ms = 10 s until the main looper has work queued, which is
        // taken here as the sign-in reply having arrived.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        backendDown();
        // With location denied and the server down, Navigation must still come up before the map
        // tab can be opened.
        waitFor(() -> view(app, R.id.navigation_tablayout) != null);
        openMapTab();
        assertCamera(41.9028, 12.4964, 12);
    }

    @Test
    public void loadThisAreaShowsTheNearbyPlacesClustered() throws Exception {
        openMapAt(ISTANBUL);
        loadThisArea();
        waitFor(() -> !markers().isEmpty());
        assertEquals(ISTANBUL_AT_12, markers());

        // At zoom 21 the cluster splits into its places: four old-town names plus Galata Kulesi,
        // five in all.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(ISTANBUL, 21));
        // Lets the main looper run the camera change's callbacks before the markers are read.
        idle(0);
        assertEquals(Arrays.asList("Ayasofya", "Galata Kulesi", "Gülhane Parkı", "Topkapı Sarayı Müzesi",
                "İstanbul Arkeoloji Müzeleri"), markers());
    }

    @Test
    public void loadThisAreaAsksOnceWhileLoadingAndReportsErrors() throws Exception {
        openMapAt(ISTANBUL);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the click fails at once with the connection toast and sends no
        // request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        loadThisArea();
        assertEquals(app.getString(R.string.error_network_connection), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Started before the clicks so that the first request lands on the silent socket and stays
        // pending.
        List<String> asked = holdRequests();
        loadThisArea();
        // A second click while the first request is still pending must not send another request.
        loadThisArea();
        waitFor(() -> !asked.isEmpty());
        // Gives a duplicate request 300 ms to arrive, so the size check below would catch it.
        Thread.sleep(300);
        assertEquals(1, asked.size());
        // The trailing space ends the query where the request line goes on to its protocol, so
        // nothing may follow zoomLevel=3.0.
        assertTrue(asked.get(0), asked.get(0).contains("routeFunc=user/getPlaces&lat=41.0082&lon=28.9784&zoomLevel=3.0 "));

        // Closing the held socket gives the app a failed, empty reply, which it reports as
        // error_response_null.
        releaseRequests();
        waitFor(() -> app.getString(R.string.error_response_null).equals(ShadowToast.getTextOfLatestToast()));
        // The backend is back, so the next click loads normally and shows the zoom-12 markers.
        backendUp();
        loadThisArea();
        waitFor(() -> !markers().isEmpty());
        assertEquals(ISTANBUL_AT_12, markers());
    }

    @Test
    public void categoryTabsFilterTheMarkersAndTheChosenTabIsKept() throws Exception {
        openMapAt(ISTANBUL);
        loadThisArea();
        waitFor(() -> !markers().isEmpty());
        ((TabLayout) view(app, R.id.map_tablayout_map)).getTabAt(2).select();
        // Category tab 2 keeps only Gülhane Parkı, and its position is stored in PrivozaCache.
        idle(200);
        assertEquals(Collections.singletonList("Gülhane Parkı"), markers());
        assertEquals(2, PrivozaCache.getInstance(app).getPosition());

        // Leaving for navigation tab 2 and coming back to tab 1 must restore both the chosen
        // category tab and its filter.
        TabLayout navigation = view(app, R.id.navigation_tablayout);
        navigation.getTabAt(2).select();
        idle(200);
        navigation.getTabAt(1).select();
        idle(500);
        assertEquals(2, ((TabLayout) view(app, R.id.map_tablayout_map)).getSelectedTabPosition());
        waitFor(() -> markers().equals(Collections.singletonList("Gülhane Parkı")));
    }

    @Test
    public void aTapOnAPlaceMarkerOpensItsPage() throws Exception {
        openMapAt(ISTANBUL);
        loadThisArea();
        waitFor(() -> !markers().isEmpty());
        // Converts GALATA to screen pixels. A down and an up at the same point 50 ms apart are
        // read as a tap on that marker.
        Point at = map.getProjection().toScreenLocation(GALATA);
        long now = SystemClock.uptimeMillis();
        mapView.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaceContent.class.getName(), opened.getComponent().getClassName());
        // The page gets the place's own data: its title is "Galata Tower" with id "22", while the
        // marker is titled "Galata Kulesi".
        assertEquals("Galata Tower", opened.getBundleExtra("data").getString("title"));
        assertEquals("22", opened.getBundleExtra("data").getString("id"));
    }

    @Test
    public void theLocationButtonMovesTheCameraToTheDevice() throws Exception {
        openMapAt(GALATA);
        // The map opens on the city centre. The button then moves the camera to the device fix at
        // zoom 13.
        assertCamera(ISTANBUL.latitude, ISTANBUL.longitude, 12);
        view(app, R.id.map_btn_location).performClick();
        idle(0);
        assertCamera(GALATA.latitude, GALATA.longitude, 13);
    }

    @Test
    public void theCategoryOfSeeAllsMapButtonIsApplied() throws Exception {
        // The map tab is reached through home's see-all screen rather than through openMapTab.
        signIn();
        locateDevice(ISTANBUL);
        startAtDevice();
        idle(500);
        view(app, R.id.catalog_look_all_of_touristics).performClick();
        idle(500);
        view(app, R.id.see_all_content_img_map).performClick();
        idle(500);
        // The see-all map button has already switched to the map tab, so only the map needs
        // fetching. Category tab 1 then shows just two unclustered places.
        mapOf();
        assertEquals(1, ((TabLayout) view(app, R.id.map_tablayout_map)).getSelectedTabPosition());
        loadThisArea();
        waitFor(() -> !markers().isEmpty());
        assertEquals(Arrays.asList("Ayasofya", "Galata Kulesi"), markers());
    }

    @Test
    public void theMapTabLeftAndTakenBackBeforeItsMapIsReadyGetsItsMap() throws Exception {
        signIn();
        locateDevice(GALATA);
        startAtDevice();
        TabLayout navigation = view(app, R.id.navigation_tablayout);
        navigation.getTabAt(1).select();
        // The click lands before getMapAsync has delivered. The map must still open later on the
        // city centre rather than on the device.
        view(app, R.id.map_btn_location).performClick(); // before the map is ready: nothing to move yet
        navigation.getTabAt(0).select();
        idle(200);
        navigation.getTabAt(1).select();
        idle(200);
        mapOf();
        assertCamera(ISTANBUL.latitude, ISTANBUL.longitude, 12);
    }

    /**
     * Has no assertion: it passes as long as a map arriving after destroy causes no exception on
     * the idle that follows.
     */
    @Test
    public void aMapReadyAfterTheAppIsClosedIsDropped() throws Exception {
        signIn();
        locateDevice(ISTANBUL);
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        // 2100 ms of looper time is enough to get past the splash.
        idle(2100);
        waitFor(() -> launcher.get().getCountry() != null);
        ((TabLayout) view(launcher.get(), R.id.navigation_tablayout)).getTabAt(1).select();
        launcher.pause().stop().destroy();
        idle(200);
    }

    @Test
    public void theSearchButtonOpensSearchPlaces() throws Exception {
        openMapAt(ISTANBUL);
        view(app, R.id.map_toolbar_btn_search).performClick();
        assertEquals(SearchPlaces.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void signIn() throws Exception {
        // A unique name keeps the accounts of separate tests from colliding on the backend.
        String name = unique("map");
        storeSession(registerUser(name, name + "@mail.test", "secret1"));
    }

    private static void locateDevice(LatLng at) {
        // Both permissions are granted so that the app's location request is answered with the fix
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locateDevice(at.latitude, at.longitude);
    }

    /** Starts the app and waits for the home tab to find the city of the device's location. */
    private void startAtDevice() {
        app = startApp();
        // getCountry becomes non-null once the city lookup for the fix has finished.
        waitFor(() -> app.getCountry() != null);
    }

    private void openMapAt(LatLng device) throws Exception {
        signIn();
        locateDevice(device);
        startAtDevice();
        openMapTab();
    }

    private void openMapTab() {
        ((TabLayout) view(app, R.id.navigation_tablayout)).getTabAt(1).select();
        idle(200);
        mapOf();
    }

    private void mapOf() {
        // Walks down the nesting: launcher_container holds Navigation, which holds the "map" tab,
        // which holds the "mapview" fragment.
        Fragment navigation = shown(app, R.id.launcher_container);
        Fragment mapTab = navigation.getChildFragmentManager().findFragmentByTag("map");
        mapView = (SupportMapFragment) mapTab.getChildFragmentManager().findFragmentByTag("mapview");
        // The callback runs only when the looper idles, so map is null until idle(0) returns.
        mapView.getMapAsync(ready -> map = ready);
        idle(0);
    }

    private void loadThisArea() {
        view(app, R.id.map_btn_load_this_area).performClick();
        idle(100);
    }

    /** The markers on the map by title (a cluster has none), sorted. */
    @SuppressWarnings("unchecked")
    private List<String> markers() {
        List<String> titles = new ArrayList<>();
        try {
            Field field = GoogleMap.class.getDeclaredField("markers");
            field.setAccessible(true);
            for (Marker marker : (List<Marker>) field.get(map)) {
                // A null title is shown as "cluster", so several clusters would appear as repeated
                // entries.
                titles.add(marker.getTitle() == null ? "cluster" : marker.getTitle());
            }
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the test instead of yielding an empty list.
            throw new AssertionError(e);
        }
        // Sorting makes the result independent of insertion order. String order puts "İstanbul…"
        // (U+0130) after "Topkapı…", and "Galata" before "Gülhane".
        Collections.sort(titles);
        return titles;
    }

    private void assertCamera(double latitude, double longitude, float zoom) {
        // Coordinates may differ by up to 1e-6, but the zoom must match exactly.
        assertEquals(latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(longitude, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(zoom, map.getCameraPosition().zoom, 0);
    }

    /** Puts in the backend's place a server that takes requests and never answers; gives their request lines. */
    private List<String> holdRequests() throws Exception {
        // The backend's URL supplies the host and port to occupy.
        URI url = URI.create(backend.url());
        // Stopping the backend frees its port for the silent socket.
        backendDown();
        ServerSocket listening = new ServerSocket(url.getPort(), 50, InetAddress.getByName(url.getHost()));
        holder = listening;
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        taker = new Thread(() -> {
            try {
                while (true) {
                    // Blocks until a connection arrives. Closing listening makes accept throw, and
                    // the catch below then ends the thread.
                    Socket request = listening.accept();
                    // A closing server socket can still hand over a retry that came in meanwhile.
                    synchronized (held) {
                        if (holder == null) request.close();
                        else held.add(request);
                    }
                    // Reads only the first line of each request and never writes a reply, so the
                    // app keeps waiting until its socket is closed.
                    asked.add(new BufferedReader(new InputStreamReader(request.getInputStream())).readLine());
                }
            } catch (IOException closed) {
            }
        });
        taker.setDaemon(true);
        taker.start();
        return asked;
    }

    private void releaseRequests() throws Exception {
        synchronized (held) {
            // Closing the listener first stops further accepts. The null write and the closing of
            // the held sockets happen under the same lock the taker uses.
            holder.close();
            holder = null;
            for (Socket request : held) request.close();
        }
        // Waits for the taker to end so the port is free before backendUp or another holdRequests.
        taker.join();
    }
}
