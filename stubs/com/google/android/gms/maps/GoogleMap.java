// Stand-in for Google Play services' Maps GoogleMap (com.google.android.gms.maps), which no registry here serves: the
// camera, padding and markers of a MapView, which draws them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final Runnable changed;
    final List<Marker> markers = new ArrayList<>();
    LatLng target = new LatLng(0, 0);
    float zoom = 2f;
    final int[] padding = new int[4];

    GoogleMap(Runnable changed) {
        this.changed = changed;
    }

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        changed.run();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, changed);
        markers.add(marker);
        changed.run();
        return marker;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        changed.run();
    }
}
