// Stand-in for Google Play services' Maps OnMapReadyCallback (com.google.android.gms.maps), which no registry here serves.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
