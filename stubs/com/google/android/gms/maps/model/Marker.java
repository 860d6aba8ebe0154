// Stand-in for Google Play services' Maps Marker (com.google.android.gms.maps.model), which no registry here serves:
// a point shown on the map; it tells the map to redraw when it changes.
package com.google.android.gms.maps.model;

public final class Marker {
    private final Runnable changed;
    private LatLng position;
    private boolean visible = true;

    public Marker(MarkerOptions options, Runnable changed) {
        this.position = options.position;
        this.changed = changed;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed.run();
    }

    /** Shown or hidden. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        changed.run();
    }

    public boolean isVisible() {
        return visible;
    }
}
