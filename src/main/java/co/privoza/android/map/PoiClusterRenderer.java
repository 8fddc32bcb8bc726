/*
 * Draws Place items on a Google Map through the maps-utils clustering renderer. Before each single
 * place is added, its marker options get the place's coordinates, the getNameTr title and an icon
 * chosen by category code. Any group of two or more places is drawn as one marker whose icon shows
 * the group size as text. The library calls the onBefore hooks, and the other overrides only pass
 * through to the superclass.
 */
package co.privoza.android.map;

import android.content.Context;

import co.privoza.android.R;
import co.privoza.android.model.Place;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.List;

public class PoiClusterRenderer extends DefaultClusterRenderer<Place> {

    private final IconGenerator iconGenerator;
    private ClusterManager<Place> clusterManager = null;

    public PoiClusterRenderer(Context context, GoogleMap map, ClusterManager<Place> clusterManager) {
        super(context, map, clusterManager);

        // The icon generator uses the Facebook SDK's application context, not the context passed
        // in, so that SDK must have an application context when the renderer is built.
        this.iconGenerator = new IconGenerator(FacebookSdk.getApplicationContext());

        this.clusterManager = clusterManager;

    }

    private void configureMarker(Place place,MarkerOptions markerOptions){

        BitmapDescriptor bitmapDescriptor = null;

        // Only the three listed codes get an icon, compared ignoring case. For any other code
        // bitmapDescriptor stays null and is passed to the options as is.
        if (place.getCategory().equalsIgnoreCase("c47")){

            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.touristic);

        }else if (place.getCategory().equalsIgnoreCase("c49")){

            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.museum);

        }else if (place.getCategory().equalsIgnoreCase("c57")){

            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.nature);

        }

        // Sets the position and title from the place itself, after the superclass has filled in
        // its defaults.
        markerOptions.position(new LatLng(place.getLatitude(),place.getLongitude()));
        markerOptions.title(place.getNameTr());

        markerOptions.icon(bitmapDescriptor);

    }

    @Override
    protected void onClusterItemRendered(Place item, Marker marker) {
        super.onClusterItemRendered(item, marker);
    }

    @Override
    protected void onBeforeClusterItemRendered(Place item, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions);

        configureMarker(item, markerOptions);
    }

    @Override
    protected void onClusterRendered(Cluster<Place> cluster, Marker marker) {
        super.onClusterRendered(cluster, marker);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<Place> cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);

        List<Place> clusterItems = new ArrayList<Place>(Math.min(4, cluster.getSize()));

        for (Place place : cluster.getItems()) {
            // Collect 4 at most.
            if (clusterItems.size() == 4) break;
            clusterItems.add(place);
        }

        // The icon shows the full cluster size, so a group of 12 places shows "12" even though at
        // most four items were collected above.
        BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(String.valueOf(cluster.getSize())));
        markerOptions.icon(markerDescriptor);

    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<Place> cluster) {

        // Two or more places form a cluster; one place is always drawn as its own marker through
        // configureMarker.
        return cluster.getSize() > 1;

    }
}
