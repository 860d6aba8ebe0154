/*
 * Records whether the GPS and network location providers are usable. A provider counts as on only
 * when the LocationManager reports it enabled and the app holds fine or coarse location
 * permission. Results are written through BaseSnapshot as "1" or "0", and nothing is recorded
 * without a LocationManager.
 */
package com.garvimex.diagnostic.data.snapshot;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import com.garnenex.common.util.Maybe;
import com.garvimex.base.helper.PermissionHelper;

import java.util.Date;

public final class LocationProviderSnapshot extends BaseSnapshot {

  @NonNull
  private Maybe<LocationManager> locationManager;

  private PermissionHelper permissionHelper;

  public LocationProviderSnapshot(Context parameterContext, Date parameterDate) {
    super(parameterContext, parameterDate);
    locationManager = Maybe.just((LocationManager) parameterContext.getSystemService(Context.LOCATION_SERVICE));
    this.permissionHelper = PermissionHelper.Factory.create(parameterContext);
  }

  @Override
  protected final void collect() {
    if (locationManager.hasValue()) {
      final boolean isGpsEnabled = locationManager.getValue().isProviderEnabled(LocationManager.GPS_PROVIDER);
      final boolean isNetworkEnabled = locationManager.getValue().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
      // Either permission is enough for both flags below, so each is checked once and reused.
      final boolean isFineLocationGranted = permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
      final boolean isCoarseLocationGranted = permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);

      String locationGpsEnabled = "0";

      // Example: GPS enabled but neither permission granted leaves "0"; GPS enabled with only
      // coarse permission gives "1".
      if (isGpsEnabled && (isFineLocationGranted || isCoarseLocationGranted)) {
        locationGpsEnabled = "1";
      }

      record("gps_loc_provider", locationGpsEnabled);

      String locationNetworkEnabled = "0";
      if (isNetworkEnabled && (isFineLocationGranted || isCoarseLocationGranted)) {
        locationNetworkEnabled = "1";
      }
      record("wireless_loc_provider", locationNetworkEnabled);
    }
  }
}
