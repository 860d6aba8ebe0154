/*
 * Each method starts its target screen from the held activity and then finishes that activity, so
 * the auto-registration screen is not left on the back stack. With a null activity both methods do
 * nothing.
 */
package com.garnenex.registration.auto.navigation;

import android.app.Activity;
import android.content.Intent;

import com.garnenex.setting.AppSettings;
import com.garnenex.tmobile.regionselection.ui.activity.TMobileRegionSelectionActivity;

public final class NavigatorImpl implements Navigator {

	private Activity activity;

	public NavigatorImpl(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void navigateToSettings() {
		if (null != activity) {
			// The target class is looked up from AppSettings at call time, not fixed here.
			final Intent registrationSettings = new Intent(activity, AppSettings.getHomeActivity());
			activity.startActivity(registrationSettings);
			activity.finish();
		}
	}

	@Override
	public final void navigateToRegionSelection() {
		if (null != activity) {
			final Intent tmobileRegionSelection = new Intent(activity, TMobileRegionSelectionActivity.class);
			activity.startActivity(tmobileRegionSelection);
			activity.finish();
		}
	}
}
