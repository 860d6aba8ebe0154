/*
 * Extends the lost-device screen with a map that follows the device's location through Play
 * services. It inflates a layout holding a MapView and a placeholder image, passes lifecycle calls
 * on to the MapView, and connects a location client. Once that client is connected, onConnected
 * asks for high-accuracy updates about every 5 seconds. Each update, and the last known location
 * at connect time, moves the camera and a marker that onMapReady created hidden. When Play
 * services are missing or location is off, the map is hidden and a default map image is shown
 * instead.
 */
package com.garnenex.dm.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.playservices.PlayServicesAvailabilityCheck;
import com.garnenex.playservices.PlayServicesCheck;
import com.garvimex.uscellular.android.R;

public class MapLostDeviceProtectionFragment extends LostDeviceProtectionFragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        OnMapReadyCallback {

    private final LogHelper logger;
    private GoogleApiClient apiClient;
    private PlayServicesCheck playServicesChecker;
    private ImageView mapPlaceholder;
    private MapView mapView;
    private com.google.android.gms.location.LocationRequest locationRequest;
    private GoogleMap googleMap;
    private Marker mapMarker;

    public MapLostDeviceProtectionFragment() {
        super();
        logger = new LogHelper(MapLostDeviceProtectionFragment.class.getSimpleName());
    }

    @Override
    protected final int getLayoutResId() {
        // The base onCreateView inflates this through getLayoutResId, so this layout must carry
        // every id that both classes look up.
        return R.layout.actionbar_locate_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super runs first because it creates deviceAdminHelper, which onResume and refreshState
        // use.
        super.onCreate(savedInstanceState);
        playServicesChecker = new PlayServicesAvailabilityCheck(getActivity());
        apiClient = new GoogleApiClient.Builder(getActivity())
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();

        locationRequest = com.google.android.gms.location.LocationRequest.create();
        // Updates come about every 5000 ms, or as often as every 1000 ms when locations become
        // available sooner.
        locationRequest.setFastestInterval(1000L);
        locationRequest.setInterval(5 * 1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mapPlaceholder = view.findViewById(R.id.locate_map_replacement);
        int black = ContextCompat.getColor(getActivity(), android.R.color.black);
        // Alpha 191 of 255 is about 75% opacity, giving the placeholder a dark black tint.
        mapPlaceholder.setColorFilter(Color.argb(191, Color.red(black), Color.green(black), Color.blue(black)));
        mapView = view.findViewById(R.id.locate_map);
        // Without Play services the MapView gets no onCreate or getMapAsync, so googleMap stays
        // null and the location callbacks skip the map.
        if (playServicesChecker.isAvailable()) {
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
        }
        return view;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        // super.onResume runs updateState first, which may already switch between the map and the
        // placeholder.
        super.onResume();
        if (playServicesChecker.isAvailable()) {
            mapView.onResume();
            if (deviceAdminHelper.isAnyProviderEnabled()) {
                // When the client is not yet connected, connecting is enough, because onConnected
                // then requests the updates.
                if (apiClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                } else {
                    apiClient.connect();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // mapView.onPause() is called without checking the play-services condition that guards the
        // map's creation.
        mapView.onPause();
        // Updates are removed only while the client is connected and a provider is on.
        if (canTrackLocation()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Also covers a connect still in progress, so the client is not left connecting after
        // stop.
        if (apiClient.isConnected() || apiClient.isConnecting()) {
            apiClient.disconnect();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The map writes its state into the same bundle before the base class saves its own.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void refreshState() {
        // The base updateState runs first. A client is then connected if a provider turned on
        // while the fragment was resumed, since onResume connects only at the moment it runs.
        super.refreshState();
        if (deviceAdminHelper.isAnyProviderEnabled() && playServicesChecker.isAvailable()) {
            // Calls connect() only when the client is neither connected nor connecting, so a
            // connection is not started twice.
            boolean isConnected = apiClient.isConnected() || apiClient.isConnecting();
            if (!isConnected) {
                apiClient.connect();
            }
        }
    }

    @Override
    protected final void showLocationDisabledState() {
        super.showLocationDisabledState();
        // With location off there is nothing to follow, so the default map image replaces the live
        // map.
        mapView.setVisibility(View.GONE);
        mapPlaceholder.setImageResource(R.drawable.default_map);
        mapPlaceholder.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void showAdvancedDisabledState() {
        super.showAdvancedDisabledState();
        // Advanced states show the live map when Play services are available and the default image
        // otherwise; the admin-disabled state has no override and leaves both views unchanged.
        updateMapVisibility();
    }

    @Override
    protected final void showAdvancedEnabledState() {
        super.showAdvancedEnabledState();
        updateMapVisibility();
    }

    private boolean canTrackLocation() {
        return apiClient.isConnected() && deviceAdminHelper.isAnyProviderEnabled();
    }

    private void updateMapVisibility() {
        if (playServicesChecker.isAvailable()) {
            mapView.setVisibility(View.VISIBLE);
            mapPlaceholder.setImageDrawable(null);
            mapPlaceholder.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.GONE);
            mapPlaceholder.setImageResource(R.drawable.default_map);
            mapPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onConnected(Bundle bundle) {
        // This callback can arrive after the fragment has left its activity or while permission is
        // missing; both cases return before asking for updates.
        if (!isFragmentAttached()) {
            return;
        }
        if (!hasLocationPermission()) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        // getLastLocation can give null when no fix is known, and the map may not be ready yet;
        // later onLocationChanged calls cover both cases.
        if (googleMap != null && lastLocation != null) {
            moveMapToLocation(lastLocation);
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (googleMap != null) {
            moveMapToLocation(location);
        }
    }

    /**
     * Only called when googleMap is non-null, and onMapReady sets googleMap and mapMarker
     * together, so the marker exists too. Passes a zoom-13 camera update for the point to
     * googleMap.a, then moves the marker there and shows it.
     */
    private void moveMapToLocation(Location location) {
        LatLng target = new LatLng(location.getLatitude(), location.getLongitude());
        float zoom = 13.0f;
        googleMap.a(CameraUpdateFactory.newLatLngZoom(target, zoom));
        mapMarker.setPosition(target);
        mapMarker.setVisible(true);
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        googleMap = map;
        int leftPadding = 0;
        int topPadding = 0;
        int rightPadding = 0;
        // A bottom padding of 30 pixels keeps map content clear of the bottom edge.
        int bottomPadding = 30;
        googleMap.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        // The marker is created at 0,0 and hidden until the first real location arrives, when it
        // is moved and shown.
        MarkerOptions options = new MarkerOptions().position(new LatLng(0, 0));
        mapMarker = googleMap.addMarker(options);
        mapMarker.setVisible(false);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
