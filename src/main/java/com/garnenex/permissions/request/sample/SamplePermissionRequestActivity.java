package com.garnenex.permissions.request.sample;

import android.Manifest;

import com.garnenex.GarneNexApplication;
import com.garnenex.permissions.request.PermissionRequestActivity;
import com.garnenex.permissions.request.sample.di.SamplePermissionRequestModule;

/**
 * Sample activity used for requesting permission.
 * <p>
 * Finishes immediately if permission has been granted.
 * Asks for permission if permission has not been granted.
 */
public class SamplePermissionRequestActivity extends PermissionRequestActivity {


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void configure() {
		// The 9999 here is ignored by the module, which always forwards 9999 itself.
		GarneNexApplication.getDiComponent().samplePermissionComponent(new SamplePermissionRequestModule(
			this,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			9999
		)).inject(this);
	}
}
