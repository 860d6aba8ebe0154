/*
 * Carries out the presenter's navigation on a held activity: finishing it with an OK result and a
 * fade-out, or opening this app's settings page.
 */
package com.garnenex.permissions.request.navigation;

import android.app.Activity;

import com.garnenex.base.helper.AppActionHelper;
import com.garvimex.uscellular.android.R;

/**
 * Activity-based implementation of {@link PermissionRequestNavigator}.
 */
@SuppressWarnings("unused")
public final class ActivityPermissionRequestNavigator implements PermissionRequestNavigator {

	private Activity activity;


	/**
	 * Constructor.
	 * @param activity Activity.
	 */
	public ActivityPermissionRequestNavigator(Activity activity) {
		this.activity = activity;
	}


	@Override
	public final void finish() {
		// The isFinishing check keeps a repeated finish request from setting the result or running
		// the transition twice.
		if (activity != null && !activity.isFinishing()) {
			// Set before finish so the launching screen receives RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			// Called right after finish, so the screen below gets no enter animation and this one
			// fades out.
			activity.overridePendingTransition(0, R.anim.fade_out);
		}
	}


	@Override
	public final void openAppSettings() {
		if (activity != null) {
			AppActionHelper.openAppSettings(activity, activity.getPackageName());
		}
	}
}
