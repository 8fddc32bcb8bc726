// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.CameraPosition (play-services-maps):
// where the map's camera looks and how far it is zoomed in.
package com.google.android.gms.maps.model;

/**
 * Lacks the Maps SDK's tilt and bearing.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
