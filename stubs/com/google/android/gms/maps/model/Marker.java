// Stand-in for the Google Maps SDK's com.google.android.gms.maps.model.Marker (play-services-maps): a marker
// on the map, made by GoogleMap.addMarker.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * No setters here. The Maps SDK's Marker can change its position, title and icon after it is
 * added.
 */
public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> owner;
    private final Runnable onChange;

    // Stand-in only: the map passes the list that holds its markers and what to do when one goes.
    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.options = options;
        this.owner = owner;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    // Stand-in only: the image the map view draws (null = default pin).
    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void remove() {
        if (owner.remove(this)) onChange.run();
    }
}
