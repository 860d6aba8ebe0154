// Stand-in for Google Play services' Maps CameraUpdate (com.google.android.gms.maps), which no registry here serves:
// where the camera moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
