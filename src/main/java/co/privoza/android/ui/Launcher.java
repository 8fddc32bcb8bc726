/*
 * Hosts the app's fragments in one container and keeps shared state for them: country, city
 * preview, country detail, language codes, map arguments and the country-picked flag, each read
 * and written through MainView methods. showFragmentList swaps fragments built by FragmentFactory,
 * and back presses go to the Navigation fragment when it is current. Location comes from a
 * LocationTracker that connects on start and resume, is connected again when location providers
 * change, and disconnects on stop. Each fix is stored and pushed to every registered
 * LocationListener. A connectivity receiver shows a dialog when no network is connected or
 * connecting.
 */
package co.privoza.android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import co.privoza.android.R;
import co.privoza.android.audio.LocationTracker;
import co.privoza.android.audio.PermissionHelper;
import co.privoza.android.callbacks.LocationListener;
import co.privoza.android.callbacks.LocationState;
import co.privoza.android.callbacks.MainView;
import co.privoza.android.core.BaseActivity;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.Country;
import co.privoza.android.model.CountryDetail;
import co.privoza.android.model.Place;
import co.privoza.android.model.SearchResult;
import co.privoza.android.model.Voice;
import co.privoza.android.ui.popup.NoNetworkDialog;
import co.privoza.android.ui.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class Launcher extends BaseActivity implements MainView, LocationState {

    /**
     * getCityPreview returns null until the first setCityPreview call; after that each call
     * replaces it with fresh copies.
     */
    private SearchResult sessionData = null;
    /**
     * Set by fragments through setCurrentFragment. It routes back presses and names new back stack
     * entries.
     */
    private Fragment currentFragment = null;
    /**
     * Created in initialize, or lazily in setListener if that comes first; listeners are added and
     * never removed here.
     */
    private ArrayList<LocationListener> locationConsumers = null;
    /**
     * Null until the first fix. It is handed to newly registered listeners as it is, so they must
     * accept null.
     */
    private Location lastLocation = null;
    private LocationTracker locationProvider = null;
    /**
     * Starts true, is cleared in onPause and set again in onResume; reset pops the back stack only
     * while it is true.
     */
    private boolean resumed = true;
    private boolean countryPicked = false;
    private String languageCodes = "";
    private Place settingsHolder = null;
    private Country country = null;
    private CountryDetail countryDetail = null;
    private Bundle savedArgs = null;

    // Listeners
    private PermissionHelper.PermissionListener permissionListener = new PermissionHelper.PermissionListener() {

        @Override
        public void onPermissionsGranted() {
            // Listeners hear that the provider is available only when fine location is held;
            // coarse alone sends nothing.
            if (ContextCompat.checkSelfPermission(Launcher.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                for (LocationListener listener : locationConsumers) {
                    listener.onProviderStateChanged(true);
                }
            }
        }

        @Override
        public void onPermissionsDenied(String denied) {
        }
    };

    private LocationTracker.LocationListener locationListener = new LocationTracker.LocationListener() {

        @Override
        public void onLocationFound(Location location) {
            lastLocation = location;
            // The fix is stored before notifying, so getLocation called inside a listener already
            // returns it.
            for (LocationListener listener : locationConsumers) {
                listener.onLocationChanged(lastLocation);
            }
        }
    };

    // Receiver
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when there is no active network, which counts as
            // disconnected.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null
                    && activeNetwork.isConnectedOrConnecting();

            if (!isConnected) {
                // Each broadcast that finds no connection builds a new dialog, so repeated drops
                // can show several.
                new NoNetworkDialog(Launcher.this).show();
            }
        }

    };

    private BroadcastReceiver locationStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // initialize skips creating the tracker while permissions are still being requested,
            // so a provider change may be the first to create it.
            if (locationProvider == null) {
                locationProvider = new LocationTracker(Launcher.this, locationListener);
            }
            locationProvider.connect();
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.launcher;
    }

    @Override
    protected void initialize(Bundle savedState) {
        IntentFilter connectivity = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each receiver registered here is unregistered in onCleanup.
        registerReceiver(connectivityReceiver, connectivity);

        IntentFilter location = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(locationStateReceiver, location);

        locationConsumers = new ArrayList<LocationListener>();

        PermissionHelper.getInstance().setListener(permissionListener);
        // From Android M onward, location permissions are requested at run time. The tracker is
        // made here only once both are held; otherwise onStart, onResume or a provider change
        // creates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.getInstance().hasPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION})) {
                PermissionHelper.getInstance().requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION});
            } else {
                locationProvider = new LocationTracker(this, locationListener);
            }
        } else {
           locationProvider = new LocationTracker(this, locationListener);
        }

        // The splash screen is the first fragment and is not added to the back stack.
        showFragmentList(FragmentFactory.FragmentList.SPLASH, null, false);
    }

    @Override
    protected void onCleanup() {
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(locationStateReceiver);
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // forward received intent to all attached fragments
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Navigation handles its own back press. Otherwise one back stack entry is popped, and
        // with none left the activity finishes.
        if (currentFragment instanceof Navigation) {
            ((Navigation) currentFragment).handleBackPress();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper sees the result first, which may fire permissionListener, and the
        // fragments see it after that.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // forward permission results to all attached fragments
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Like onStart, this creates the tracker if it is missing and otherwise connects it.
        if (locationProvider == null) {
            locationProvider = new LocationTracker(this, locationListener);
        } else {
            locationProvider.connect();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (locationProvider == null) {
            locationProvider = new LocationTracker(this, locationListener);
        } else {
            locationProvider.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (locationProvider != null) {
            locationProvider.disconnect();
        }
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public void showFragmentList(FragmentFactory.FragmentList destination, Bundle args, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = FragmentFactory.create(destination, args);
        getSupportFragmentManager().findFragmentById(R.id.launcher_container);
        if (fragment != null) {
            if ( fragment instanceof Map){
                // Requests one pop per entry. popBackStack only queues the pop, so the count stays
                // the same during the loop, e.g. 3 entries give 3 queued pops.
                for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    getSupportFragmentManager().popBackStack();
                }

            }

            if (fragment instanceof UserProfile){
                // Only UserProfile gets the slide animations; other fragments use the default
                // transition.
                fragmentTransaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_right_exit, R.anim.slide_right_enter,
                        R.anim.slide_left_exit);
            }
            // The destination's enum name becomes the fragment's tag, and later back stack entries
            // take their names from it through currentFragment.getTag.
            fragmentTransaction.replace(R.id.launcher_container, fragment, destination.name());

            if (addToBackStack && currentFragment != null) {
                // The entry is named after the outgoing fragment's tag. With no current fragment,
                // nothing is added even when addToBackStack is true.
                fragmentTransaction.addToBackStack(currentFragment.getTag());
            }

            fragmentTransaction.setReorderingAllowed(true);
            // commitAllowingStateLoss lets this run after state is saved; the cost is that the
            // change can be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void setListener(LocationListener listener) {
        // Covers a call that comes before initialize.
        if (locationConsumers == null) {
            locationConsumers = new ArrayList<LocationListener>();
        }
        locationConsumers.add(listener);
        // Every registered listener, not only the new one, is sent the last location again, and
        // that location may be null.
        for (LocationListener consumer : locationConsumers) {
            consumer.onLocationChanged(lastLocation);
        }
    }

    @Override
    public Location getLocation() {
        return lastLocation;
    }

    @Override
    public void setCountry(Country country) {
        this.country = country;
    }

    @Override
    public void setCityPreview(
            Country country, ArrayList<Voice> voices, ArrayList<Place> places, ArrayList<Place> nearbyPlaces,
            ArrayList<Place> popularPlaces, ArrayList<Country> countries) {
        // sessionData is cleared first, so a new SearchResult is made on every call and the
        // previous preview is replaced.
        sessionData = null;
        if (sessionData == null) {
            sessionData = new SearchResult();
        }

        // The lists are copied into new ArrayLists, so later changes to the caller's lists don't
        // reach the stored preview, though the element objects are shared. A null list throws
        // NullPointerException here.
        ArrayList<Voice> tmpVoice = new ArrayList<Voice>(voices);
        ArrayList<Place> tmpPlaces = new ArrayList<Place>(places);
        ArrayList<Place> tmpNearbyPlaces = new ArrayList<Place>(nearbyPlaces);
        ArrayList<Place> tmpPopularPlaces = new ArrayList<Place>(popularPlaces);
        ArrayList<Country> tmpCountries = new ArrayList<Country>(countries);

        sessionData.setCountry(country);
        sessionData.setVoices(tmpVoice);
        sessionData.setPlaces(tmpPlaces);
        sessionData.setNearbyPlaces(tmpNearbyPlaces);
        sessionData.setPopularPlaces(tmpPopularPlaces);
        sessionData.setCountries(tmpCountries);
    }

    @Override
    public SearchResult getCityPreview() {
        return sessionData;
    }

    @Override
    public void setCountryDetail(CountryDetail detail) {
        countryDetail = detail;
    }

    @Override
    public CountryDetail getCountryDetail() {
        return countryDetail;
    }

    @Override
    public void setLanguageCodes(String languageCodes) {
        this.languageCodes = languageCodes;
    }

    @Override
    public String getLanguageCodes() {
        return languageCodes;
    }

    @Override
    public void setCountryPicked(boolean countryPicked) {
        // Nothing but this method writes the country-picked flag.
        this.countryPicked = countryPicked;
    }

    @Override
    public boolean isCountryPicked() {
        return countryPicked;
    }

    @Override
    public void reset() {
        // While paused nothing is popped. Otherwise every back stack entry is popped at once.
        if (resumed) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    @Override
    public Country getCountry() {
        return country;
    }

    @Override
    public Bundle getMapArguments() {
        return savedArgs;
    }

    @Override
    public void setMapArguments(Bundle args) {
        savedArgs = args;
    }

    @Override
    public void setFullscreenMode(boolean enabled) {
        // Passed on to BaseActivity.setFullscreen.
        setFullscreen(enabled);
    }
}
