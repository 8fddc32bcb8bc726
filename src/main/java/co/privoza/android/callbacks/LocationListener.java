/*
 * Receives location updates and changes in the provider's enabled state.
 */
package co.privoza.android.callbacks;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);

    void onProviderStateChanged(boolean enabled);
}
