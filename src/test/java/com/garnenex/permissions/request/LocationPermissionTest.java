package com.garnenex.permissions.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.garnenex.permissions.request.location.CoarseLocationPermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The location permission screen: it asks the system at once and leaves when the user grants it. */
@RunWith(RobolectricTestRunner.class)
public class LocationPermissionTest {

    @Test
    public void asksForCoarseLocationAndFinishesOnceGranted() {
        CoarseLocationPermissionRequestActivity activity =
                Robolectric.buildActivity(CoarseLocationPermissionRequestActivity.class).setup().get();

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        assertFalse(activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
    }
}
