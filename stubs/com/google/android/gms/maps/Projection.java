// Stand-in for the Google Maps SDK's com.google.android.gms.maps.Projection (play-services-maps): where a
// point of the earth is on the map view (Web Mercator, 256 dp tiles, as the real map).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Only toScreenLocation is kept here. The Maps SDK's Projection also maps screen points back with
 * fromScreenLocation and gives getVisibleRegion.
 */
public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public Point toScreenLocation(LatLng location) {
        double worldSize = 256 * density * Math.pow(2, camera.zoom);
        double x = (worldX(location) - worldX(camera.target)) * worldSize + width / 2.0;
        double y = (worldY(location) - worldY(camera.target)) * worldSize + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    // Position across the whole world map, 0 to 1.
    static double worldX(LatLng location) {
        return location.longitude / 360 + 0.5;
    }

    static double worldY(LatLng location) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(location.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
