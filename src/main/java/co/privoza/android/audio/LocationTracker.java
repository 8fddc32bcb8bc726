/*
 * Tracks the device location through Google Play services and passes each fix to a
 * LocationListener. The constructor checks whether Play services are available, showing the
 * resolution dialog when the user can fix the error. It then builds and connects an API client and
 * prepares a high-accuracy request. Once connected, the client fetches the last known location and
 * subscribes to updates. Each update is stored and triggers another last-location lookup, and that
 * lookup is what notifies the listener. All location calls run only after a permission check
 * passes, and connect and disconnect let the owner tie the client to its lifecycle.
 */
package co.privoza.android.audio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DecimalFormat;

import co.privoza.android.utils.Logger;

public class LocationTracker {

    public interface LocationListener{
        void onLocationFound(Location location);
    }

    /**
     * Interval values are in milliseconds, with fastestIntervalMs capping how often updates may
     * arrive. minDisplacement is in metres.
     */
    private final int updateIntervalMs = 5000;
    private final int fastestIntervalMs = 3000;
    private final int minDisplacement = 10;

    /**
     * Request code passed with the Play services error dialog.
     */
    private final int errorRequestCode = 7172;

    /**
     * distanceTo returns metres, so multiplying by 0.001 gives kilometres, formatted to two
     * decimals with the default locale's separator. For example, 1534.7 m becomes 1.5347 and is
     * shown as 1.53.
     */
    public static String formatDistanceKm(Location location1, Location location2){
        double distance = location1.distanceTo(location2);
        distance *= 0.001;
        return new DecimalFormat("0.00").format(distance);
    }

    /**
     * Unrounded form of formatDistanceKm, e.g. 250 m gives 0.25.
     */
    public static double distanceKm(Location location1, Location location2){
        double distance = location1.distanceTo(location2);
        distance *= 0.001;
        return distance;
    }

    private LocationListener listener = null;
    private PermissionHelper permissionHelper = null;
    private LocationRequest locationRequest = null;
    private GoogleApiClient apiClient = null;
    private Location lastLocation = null;

    private Activity activity = null;

    public LocationTracker(Activity activity, LocationListener listener) {
        this.activity = activity;
        this.listener = listener;
        setup();
    }

    /**
     * When Play services are unavailable, no client or request is built, so connect and disconnect
     * do nothing and no location is reported.
     */
    private void setup(){
        permissionHelper = PermissionHelper.getInstance();
        if (isPlayServicesAvailable()){
            buildClient();
            createLocationRequest();
            requestLastLocation();
        }
    }

    /**
     * Shows the dialog only for user-resolvable errors; any non-success result returns false.
     */
    private boolean isPlayServicesAvailable(){
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS){
            if (googleApiAvailability.isUserResolvableError(result)){
                googleApiAvailability.getErrorDialog(activity,result,errorRequestCode).show();
            }
            return false;
        }
        return true;
    }

    /**
     * On suspension the same client reconnects, and onConnected then runs again to fetch the
     * location and re-register updates.
     */
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnectionSuspended(int i) {
            if (apiClient != null){
                apiClient.connect();
            }
        }

        @Override
        public void onConnected(Bundle bundle) {
            requestLastLocation();
            requestLocationUpdates();

        }
    };

    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }
    };

    private void buildClient(){
        apiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    private void createLocationRequest(){
        locationRequest = new LocationRequest();
        locationRequest.setInterval(updateIntervalMs);
        locationRequest.setFastestInterval(fastestIntervalMs);
        locationRequest.setSmallestDisplacement(minDisplacement);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Stores the fix, then asks for the fused last location, whose success callback is what hands
     * the location to the listener.
     */
    private com.google.android.gms.location.LocationListener locationListener = new com.google.android.gms.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null){
                lastLocation = location;
                requestLastLocation();
            }
        }
    };

    /**
     * Fine and coarse location must both be granted; otherwise nothing happens and the listener is
     * not called. The success listener is bound to the activity, so it is removed when the
     * activity stops. Null results are ignored.
     */
    @SuppressLint("MissingPermission")
    private void requestLastLocation(){
        if (permissionHelper == null){
            permissionHelper = PermissionHelper.getInstance();
        }
        if (permissionHelper.hasPermissions(activity,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})){
            LocationServices.getFusedLocationProviderClient(activity).getLastLocation().addOnSuccessListener(activity,new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null){
                        lastLocation = location;
                        if (listener != null) {
                            listener.onLocationFound(lastLocation);
                        }
                        Logger.logMessage("LastLocation : " + lastLocation);
                    }
                }
            });
        }
    }

    /**
     * Needs a connected client, which is why it is called only from onConnected.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates(){
        if (permissionHelper == null){
            permissionHelper = PermissionHelper.getInstance();
        }
        if (permissionHelper.hasPermissions(activity,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})){
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,locationRequest,locationListener);
        }
    }

    /**
     * Reconnects after disconnect. It does nothing when Play services were unavailable at
     * construction.
     */
    public void connect(){
        if (apiClient != null){
            apiClient.connect();
        }
    }

    /**
     * Repeats the availability check only for its dialog. The result is discarded, and no client
     * is built even if services have since become available.
     */
    public void checkPlayServices(){
        isPlayServicesAvailable();
    }

    public void disconnect(){
        if (apiClient != null){
            apiClient.disconnect();
        }
    }

    /**
     * Holds the most recent fix from either updates or the last-location lookup, and is null until
     * one arrives.
     */
    public Location getLastLocation() {
        return lastLocation;
    }
}
