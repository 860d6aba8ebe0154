package com.garnenex.permissions.request.navigation;

/**
 * Interface for navigating through App Navigation.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface PermissionRequestNavigator {

	/**
	 * Finishes the current activity and returns to the screen from which it was initially launched.
	 */
	void finish();

	/**
	 * Opens the App Settings.
	 */
	void openAppSettings();
}
