// Stand-in for android-maps-utils' com.google.maps.android.clustering.ClusterItem: something with a place on
// the map that ClusterManager groups.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
