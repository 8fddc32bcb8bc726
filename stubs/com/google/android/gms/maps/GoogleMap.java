// Stand-in for the Google Maps SDK's com.google.android.gms.maps.GoogleMap (play-services-maps). The real map
// is a renderer; this one keeps the camera, markers, settings and listeners, draws the markers on its view,
// hands a tap on a marker to the marker-click listener and reports the camera idle after each move.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled = false;
    private OnCameraIdleListener cameraIdleListener = null;
    private OnMarkerClickListener markerClickListener = null;
    private View view = null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (view != null) view.invalidate();
        }
    };
    private final Runnable cameraIdle = new Runnable() {
        @Override
        public void run() {
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        }
    };

    void setView(View view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return view == null ? new Projection(camera, 0, 0, 1f)
                : new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only a flag in this stub: no location layer is drawn and no permission is checked,
        // unlike the Maps SDK, which throws SecurityException when location permission is missing.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void moveCamera(CameraUpdate update) {
        // Zoom runs from 2 (the whole world) to 21, as on the real map.
        float zoom = Math.max(2f, Math.min(21f, Float.isNaN(update.zoom) ? camera.zoom : update.zoom));
        camera = new CameraPosition(update.target != null ? update.target : camera.target, zoom);
        redraw.run();
        // The idle event comes once the move has ended, on the main thread.
        handler.removeCallbacks(cameraIdle);
        handler.post(cameraIdle);
    }

    public void animateCamera(CameraUpdate update) {
        // In this stub the camera jumps at once, the same as moveCamera. The Maps SDK animates the
        // move over time.
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public void clear() {
        markers.clear();
        redraw.run();
    }

    // A tap on the view: the topmost marker under it is clicked. If no listener takes the click, the camera
    // centres on the marker, the real map's default.
    void onTap(int x, int y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (iconAt(marker).getBounds().contains(x, y)) {
                // No info window opens here. In the Maps SDK the default click also shows the
                // marker's info window.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    moveCamera(new CameraUpdate(marker.getPosition(), Float.NaN));
                }
                return;
            }
        }
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        for (Marker marker : new ArrayList<>(markers)) {
            iconAt(marker).draw(canvas);
        }
    }

    // The marker's image, its bottom centre on the marker's position. No icon is the default pin, a red dot.
    private Drawable iconAt(Marker marker) {
        Drawable icon;
        if (marker.getIcon() != null) {
            icon = marker.getIcon().toDrawable(view.getResources());
        } else {
            icon = new ShapeDrawable(new OvalShape());
            ((ShapeDrawable) icon).getPaint().setColor(Color.RED);
            int size = Math.round(24 * view.getResources().getDisplayMetrics().density);
            ((ShapeDrawable) icon).setIntrinsicWidth(size);
            ((ShapeDrawable) icon).setIntrinsicHeight(size);
        }
        Point point = getProjection().toScreenLocation(marker.getPosition());
        int width = icon.getIntrinsicWidth();
        int height = icon.getIntrinsicHeight();
        icon.setBounds(point.x - width / 2, point.y - height, point.x + width - width / 2, point.y + 1);
        return icon;
    }
}
