/*
 * Shows places on a Google map as clustered markers and lets the user filter them by category tab,
 * search for a place, recenter on the device and reload the visible area. When the async map
 * arrives, onMapReady stores it, builds the cluster manager, and either centers on a country or
 * loads places around the current camera. The presenter answers through loadListener, which keeps
 * the list and hands it to filterMarkers. The camera-idle listener records the camera center and
 * scaled zoom, and the load-this-area button sends those values back to the presenter. The chosen
 * tab is kept in PrivozaCache so it survives a rebuilt view, and onCleanup drops the map and
 * cluster manager so the next initViews asks for them again.
 */
package co.privoza.android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.cache.PrivozaCache;
import co.privoza.android.component.FontTextView;
import co.privoza.android.callbacks.FragmentNavigator;
import co.privoza.android.callbacks.LocationState;
import co.privoza.android.callbacks.LocationListener;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.audio.PermissionHelper;
import co.privoza.android.model.Country;
import co.privoza.android.model.Place;
import co.privoza.android.view.listener.PlaceView;
import co.privoza.android.account.PlacePresenter;
import co.privoza.android.map.PoiClusterRenderer;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.ui.voice.PlaceContent;
import co.privoza.android.utils.LocationPreferences;
import co.privoza.android.utils.AppUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Locale;

public class Map extends BaseFragment implements LocationListener {

    /**
     * Set only in onMapReady and nulled in onCleanup. setupClusterManager, moveToPlace and
     * onProviderStateChanged use it directly, so they expect to run after the map is ready.
     */
    private GoogleMap map = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Mirrors the last showLoading state; while it is true, loadPlacesInArea skips new requests,
     * so only one load runs at a time.
     */
    private boolean loading = false;

    /**
     * The hosting activity seen through LocationState; it supplies the current location and the
     * category arguments used to preselect a tab.
     */
    private LocationState host = null;
    private PlacePresenter placesLoader = null;
    protected SupportMapFragment mapFragment = null;

    /**
     * Last place list from the presenter; filterMarkers rebuilds the markers from it on every tab
     * change, so it is kept rather than consumed.
     */
    private ArrayList<Place> places = null;
    private ClusterManager<Place> clusterManager = null;
    @BindView(R.id.map_tablayout_map)
    protected TabLayout tabTagLayout;
    /**
     * False only until setupTabs first runs; later runs restore the tab stored in PrivozaCache.
     */
    private boolean tabsInitialized = false;
    /**
     * Index of the active category tab: 0 shows every place, and 1 to 3 each keep one category
     * code (see filterMarkers).
     */
    private int selectedTab = 0;

    @BindView(R.id.map_toolbar_city_title)
    protected FontTextView txtCityTitle;

    @BindView(R.id.map_toolbar)
    protected Toolbar toolbar;


    /**
     * Last known device location, used for the distance sent to the place screen; null until the
     * host reports one.
     */
    private Location currentLocation = null;

    /**
     * Receives presenter callbacks; each method returns early when the fragment is detached,
     * because an answer can arrive after the view is gone.
     */
    private PlaceView loadListener = new PlaceView() {
        @Override
        public void showError(int errorMessage) {
            super.showError(errorMessage);
            if (!isAdded() || getActivity() == null)
                return;

            Toast.makeText(getActivity(), getString(errorMessage), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void showPlaces(ArrayList<Place> response) {
            super.showPlaces(response);
            if (!isAdded() || getActivity() == null)
                return;

            // Stored before filtering so a later tab change can refilter the same list without
            // reloading.
            places = response;
            filterMarkers(selectedTab);
        }

        @Override
        public void showLoading(boolean enable) {
            super.showLoading(enable);
            if (!isAdded() || getActivity() == null)
                return;

            // The dialog exists only between initViews and onCleanup.
            if (loadingDialog == null)
                return;

            loading = enable;

            // Shows the dialog when a load starts and it is hidden; any other call, including the
            // end of a load, dismisses it.
            if (enable && !loadingDialog.isShowing()) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.map;
    }

    /**
     * @return 20f max map zoom dönüyor. biz bunu kendimize göre çevireceğiz o yüzden normalize ettik.
     * Normalize fonksiyonu google servicsten dönen değeri 0-5 aralığına çekiyor.
     */
    private float convertZoom(float readZoom) {

        // Scales linearly onto 0 to 5 with 20 as the top: zoom 12 gives 12 / 20 * 5 = 3.0, and
        // zoom 20 gives 5.0.
        return readZoom / 20f * 5f;
    }


    /**
     * Harita bir yere vardığında last locationın değiştiğini haber ediyor.
     */
    private OnCameraIdleListener cameraIdleListener = new OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            // Makes sure the manager exists and then forwards the event to it, because
            // setupClusterManager registers this listener in place of the manager and the map
            // holds only one idle listener.
            setupClusterManager();
            clusterManager.onCameraIdle();

            // Records the camera center and scaled zoom as strings for clickBtnLoadThisArea; they
            // stay empty until the first idle event.
            latitude = String.valueOf(map.getCameraPosition().target.latitude);
            longitude = String.valueOf(map.getCameraPosition().target.longitude);
            zoom = String.valueOf(convertZoom(map.getCameraPosition().zoom));
        }
    };

    public void filterMarkers(int selectedTab) {
        if (!isAdded() || getActivity() == null)
            return;

        // With nothing to draw, the markers already on the map are left as they are.
        if (places == null || places.size() <= 0) {
            return;
        }

        setupClusterManager();

        // Clears and reclusters so the previous tab's markers leave the map before the new set is
        // added.
        clusterManager.clearItems();
        clusterManager.cluster();


        // Category codes are compared case-insensitively, and a tab index outside 0 to 3 matches
        // no branch, so it leaves the map empty.
        for (Place target : places) {
            if (selectedTab == 0) {
                // Bütün yerler
                clusterManager.addItem(target);
            } else if (selectedTab == 1) {
                //Turistik Yerler
                if (target.getCategory().equalsIgnoreCase("c47")) {
                    clusterManager.addItem(target);
                }
            } else if (selectedTab == 2) {
                //Doğa ve Park Yerleri
                if (target.getCategory().equalsIgnoreCase("c57")) {
                    clusterManager.addItem(target);
                }
            } else if (selectedTab == 3) {
                // Müzeler
                if (target.getCategory().equalsIgnoreCase("c49")) {
                    clusterManager.addItem(target);
                }
            }
        }

        // Renders the newly added items; without this call the manager holds them but does not
        // draw them.
        clusterManager.cluster();
    }

    /**
     * Marker Tıklanınca etki edecek util fonksiyonu kümeleme için kendiisnettiğimiz.
     */

    private ClusterManager.OnClusterItemClickListener<Place> itemClickListener = new ClusterManager.OnClusterItemClickListener<Place>() {
        @Override
        public boolean onClusterItemClick(Place place) {
            // Packs the place under fixed string keys into the data extra for PlaceContent. Title
            // and subtitle use the Turkish names when the device language is tr, and the English
            // names otherwise.
            Bundle data = new Bundle();
            data.putString("id", place.getPlaceId());
            data.putString("place_id", place.getListId());
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                data.putString("title", place.getNameTr());
                data.putString("sub_title", place.getCityDetail().getNameTr());
            } else {
                data.putString("title", place.getNameEn());
                data.putString("sub_title", place.getCityDetail().getNameEn());
            }

            data.putString("image_link", place.getImageLink());

            // Without a known device location, the distance is sent as an empty string rather than
            // left out.
            if (currentLocation == null) {
                data.putString("distance", "");
            } else {
                // The provider name given to Location is only a label; this point serves solely
                // for the distance calculation.
                Location target = new Location("Point A");
                target.setLatitude(place.getLatitude());
                target.setLongitude(place.getLongitude());

                data.putString("distance", LocationTracker.formatDistanceKm(target, currentLocation));
            }

            Intent intent = new Intent(getActivity(), PlaceContent.class);
            intent.putExtra("data", data);
            startActivity(intent);

            // Returning true consumes the click, so the map's default marker handling does not
            // also run.
            return true;
        }
    };


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        if (!isAdded() || getActivity() == null)
            return;

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // The activity must implement LocationState, or the cast throws. Registering as its
        // listener is how onLocationChanged and onProviderStateChanged get called.
        host = (LocationState) getActivity();
        host.setListener(this);

        // Inside Launcher this fragment sits in a navigator parent fragment, which is told it is
        // current; elsewhere the inherited listener is told instead.
        if (getActivity() instanceof Launcher) {

            FragmentNavigator navigator = (FragmentNavigator) getParentFragment();

            if (navigator != null) {
                navigator.setCurrentFragment(this);
            }

        } else {
            listener.setCurrentFragment(this);
        }

        // A new presenter and dialog are made each time the view is created, and loading is reset
        // so an unfinished earlier load cannot block the first request.
        placesLoader = new PlacePresenter();
        placesLoader.setView(loadListener);

        loadingDialog = new LoadingDialog(getActivity());
        loading = false;

        // Eğer map hali hazırda oluşturulmuş ise kameranın yerini kaydet ve marker kümelerini yeniden güncelle.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("mapview");

        // On first creation the map fragment is added under the tag mapview, and the transaction
        // runs at once so the fragment is attached before getMapAsync.
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getChildFragmentManager().beginTransaction().add(R.id.map_view, mapFragment, "mapview").commit();
            getChildFragmentManager().executePendingTransactions();
            mapFragment.getMapAsync(mapReadyCallback);
        } else if (map == null) {
            // The child map fragment survived, but this fragment has no map from it yet: it came
            // back before its map was ready, or was made anew, so the ready callback is asked for.
            mapFragment.getMapAsync(mapReadyCallback);
        } else {
            // The map is already held, so only the places around its current camera are reloaded.
            loadPlacesInArea(String.valueOf(map.getCameraPosition().target.latitude), String.valueOf(map.getCameraPosition().target.longitude), String.valueOf(convertZoom(map.getCameraPosition().zoom)));
        }

        // This runs right after the map request, but onMapReady arrives later, so the tab restore
        // in setupTabs may happen before any places exist.
        setupTabs();
    }

    /**
     * Kümelenmenin sağlandığı kısım.
     */
    private void setupClusterManager() {
        if (!isAdded() || getActivity() == null)
            return;

        // Built once per map; onCleanup nulls it together with the map, so a new map gets a new
        // manager.
        if (clusterManager == null) {
            clusterManager = new ClusterManager<Place>(getActivity(), map);
            clusterManager.setRenderer(new PoiClusterRenderer(getActivity(), map, clusterManager));
            clusterManager.setOnClusterItemClickListener(itemClickListener);
            // The manager is registered first and then replaced as idle listener by
            // cameraIdleListener, which forwards to it. Marker clicks go straight to the manager,
            // which routes single-item clicks to itemClickListener.
            map.setOnCameraIdleListener(clusterManager);
            map.setOnMarkerClickListener(clusterManager);
            map.setOnCameraIdleListener(cameraIdleListener);

            // With animation off, refiltering swaps markers at once.
            clusterManager.setAnimation(false);
        }
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Saved in PrivozaCache so setupTabs can restore the tab when the view is rebuilt.
            selectedTab = tab.getPosition();
            PrivozaCache.getInstance(getActivity()).setPosition(selectedTab);

            if (places == null || places.size() <= 0)
                return;

            filterMarkers(selectedTab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private void selectTab(final int pos) {
        if (!isAdded() || getActivity() == null)
            return;

        selectedTab = pos;

        // The visible selection is posted 100 ms later on the current thread's looper and rechecks
        // attachment, since the fragment may detach in between. Once setupTabs has registered its
        // listener, this select also reaches tabSelectedListener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || getActivity() == null)
                    return;
                tabTagLayout.getTabAt(pos).select();
            }
        }, 100);

        PrivozaCache.getInstance(getActivity()).setPosition(selectedTab);

        if (places == null || places.size() <= 0)
            return;

        filterMarkers(selectedTab);
    }

    private void setupTabs() {
        if (!isAdded() || tabTagLayout == null)
            return;

        // The four tabs are added in the order that filterMarkers and applyCategoryArgument index:
        // all places first, then the three categories.
        tabTagLayout.addTab(tabTagLayout.newTab().setText(getString(R.string.all)));
        tabTagLayout.addTab(tabTagLayout.newTab().setText(getString(R.string.touristic_places)));
        tabTagLayout.addTab(tabTagLayout.newTab().setText(getString(R.string.nature_and_park_places)));
        tabTagLayout.addTab(tabTagLayout.newTab().setText(getString(R.string.museum_places)));

        // On a rebuilt view the cached tab is restored. This select() triggers no filtering
        // because the listener is added only afterwards, so a non-zero tab is filtered directly.
        if (tabsInitialized) {
            selectedTab = PrivozaCache.getInstance(getActivity()).getPosition();

            if (tabTagLayout.getTabAt(selectedTab) != null)
                tabTagLayout.getTabAt(selectedTab).select();

            if (selectedTab != 0) {
                filterMarkers(selectedTab);
            }

        }
        tabsInitialized = true;
        tabTagLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    public void applyCategoryArgument(Bundle state) {
        if (!isAdded() || getActivity() == null)
            return;

        // A null bundle resets to tab 0, a bundle without cat changes nothing, and an unknown code
        // also falls back to tab 0.
        if (state == null) {
            selectTab(0);
        } else {
            String category = state.getString("cat");

            if (category == null) {
                return;
            }

            if (category.equalsIgnoreCase("c47")) {
                selectTab(1);
            } else if (category.equalsIgnoreCase("c57")) {
                selectTab(2);
            } else if (category.equalsIgnoreCase("c49")) {
                selectTab(3);
            } else {
                selectTab(0);
            }
        }
    }


    @Override
    protected void onCleanup() {

        // Clears the category arguments on the host so they are not applied again to a later map.
        if (host != null)
            host.setMapArguments(null);


        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = null;

        host = null;


        // Dropping both references means the next initViews finds map null and gets a fresh
        // GoogleMap through getMapAsync.
        if (clusterManager != null) {
            clusterManager.clearItems();
            clusterManager = null;
        }

        if (map != null) {
            map.clear();
            map = null;
        }
    }

    @OnClick
    public void clickSpinnerCity() {
    }

    @OnClick
    public void clickBtnLocation() {
        if (!isAdded() || getActivity() == null)
            return;

        if (host != null) {
            // Asks the host on each click instead of waiting for onLocationChanged.
            currentLocation = host.getLocation();
        }

        // With no location yet or no map, the click does nothing.
        if (currentLocation == null || map == null)
            return;

        LatLng pos = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        // Fixed zoom 13, one level closer than the 12 used when centering on a country.
        CameraUpdate upd = CameraUpdateFactory.newLatLngZoom(pos, 13f);
        map.animateCamera(upd);
    }

    @OnClick
    public void clickBtnSearch() {
        if (!isAdded() || getActivity() == null)
            return;

        Intent intent = new Intent(getActivity(), SearchPlaces.class);

        // 1881 is the request code that onActivityResult checks for.
        startActivityForResult(intent, 1881);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded() || getActivity() == null)
            return;

        if (requestCode == 1881) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The search screen returns the Place as a parcelable named place inside a
                    // bundle extra named data.
                    Place place = data.getBundleExtra("data").getParcelable("place");
                    moveToPlace(place);
                }
            }
        }
    }

    public void moveToPlace(Place place) {
        if (!isAdded() || getActivity() == null)
            return;

        if (place != null) {
            // Zoom 15 brings the camera close to the single chosen place.
            CameraUpdate upd =
                    CameraUpdateFactory.newLatLngZoom(new LatLng(place.getLatitude(), place.getLongitude()), 15.0f);
            map.animateCamera(upd);
        }
    }

    /*
     *Yeni veri için aktif olan ekranın koordinatlarını fırlatan metod.
     */
    private String latitude = "", longitude = "";
    private String zoom = "";

    @OnClick
    public void clickBtnLoadThisArea() {
        if (!isAdded() || getActivity() == null)
            return;

        // Sends the values from the last camera-idle event; before the first such event they are
        // empty strings.
        loadPlacesInArea(latitude, longitude, zoom);
    }

    /**
     * Ağacağız veri için metod. Verilen koordinatlar kamera zoom;.
     */
    public void loadPlacesInArea(String latitude, String longitude, String zoom) {
        if (!isAdded() || getActivity() == null)
            return;

        // A missing presenter or a lost network is reported through loadListener as a toast, while
        // a request made during a load is dropped silently.
        if (placesLoader != null) {
            if (AppUtils.isNetworkConnected(getActivity())) {
                if (!loading) {
                    placesLoader.loadNearbyPlaces(latitude, longitude, zoom);
                }
            } else {
                loadListener.showError(R.string.error_network_connection);
            }
        } else {
            loadListener.showError(R.string.error_response_null);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates are ignored until the map is ready.
        if (!isAdded() || getActivity() == null || map == null)
            return;

        currentLocation = location;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onProviderStateChanged(boolean enabled) {
        // Follows the provider state reported by the host and expects onMapReady to have stored
        // the map already.
        map.setMyLocationEnabled(enabled);
    }

    /**
     * Haritamızın hazır olduğunu bildirdiğimiz callback fonksiyonu
     */
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // A detached fragment keeps no map and sets nothing up.
            if (!isAdded() || getActivity() == null) {
                if (host != null)
                    applyCategoryArgument(host.getMapArguments());
                return;
            }

            // The my-location layer is turned on only when both location permissions are granted.
            if (PermissionHelper.getInstance().hasPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}))
                googleMap.setMyLocationEnabled(true);

            // The built-in location button and map toolbar are hidden; the layout's own location
            // button calls clickBtnLocation instead.
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);

            // Stored before setupClusterManager, which builds its manager on this map.
            map = googleMap;
            setupClusterManager();

            // The country from the inherited listener is used first, then the country saved in
            // LocationPreferences; only when neither exists are places loaded around the current
            // camera right away.
            if (listener.getCountry() != null) {
                Country country = listener.getCountry();

                if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                    txtCityTitle.setText(country.getNameTr());
                } else {
                    txtCityTitle.setText(country.getNameEn());
                }

                LatLng center = new LatLng(country.getLatitude(), country.getLongitude());

                // When the camera stops after zooming to 12 (scaled 3.0), the idle listener
                // records the coordinates used by the load button.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 12.0f));

            } else {
                if (LocationPreferences.getInstance(getActivity()).getLocation() == null) {

                    String latitude = String.valueOf(map.getCameraPosition().target.latitude);
                    String longitude = String.valueOf(map.getCameraPosition().target.longitude);
                    String zoom = String.valueOf(convertZoom(map.getCameraPosition().zoom));

                    loadPlacesInArea(latitude, longitude, zoom);
                } else {
                    Country country = LocationPreferences.getInstance(getActivity()).getLocation();

                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                        txtCityTitle.setText(country.getNameTr());
                    } else {
                        txtCityTitle.setText(country.getNameEn());
                    }

                    LatLng center = new LatLng(country.getLatitude(), country.getLongitude());

                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 12.0f));
                }

            }

            host.getMapArguments();

            // Preselects the tab for any category passed through the host; for example, a cat of
            // c57 selects tab 2.
            applyCategoryArgument(host.getMapArguments());
        }

    };
}
