// Stand-in for Google Play services' Maps MarkerOptions (com.google.android.gms.maps.model), which no registry here
// serves: where a new marker goes.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position = new LatLng(0, 0);

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
