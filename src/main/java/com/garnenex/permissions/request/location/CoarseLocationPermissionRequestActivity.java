/*
 * Supplies the coarse-location setup for the shared permission request activity, so the base
 * class's configure step gets a subcomponent built for this one permission.
 */
package com.garnenex.permissions.request.location;

import android.Manifest;

import com.garnenex.GarneNexApplication;
import com.garnenex.permissions.request.PermissionRequestActivity;
import com.garnenex.permissions.request.location.di.CoarseLocationPermissionRequestModule;

/**
 * Activity used for requesting Coarse Location permission.
 */
public class CoarseLocationPermissionRequestActivity extends PermissionRequestActivity {


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void configure() {
		// Builds the subcomponent from a module holding this activity, the coarse-location
		// permission and request code 3, then injects this activity; the module also uses this
		// activity as the view's context.
		GarneNexApplication.getDiComponent().coarseLocationPermissionComponent(new CoarseLocationPermissionRequestModule(
			this,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			3
		)).inject(this);
	}
}
