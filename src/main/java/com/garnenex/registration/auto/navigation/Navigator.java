/*
 * Ways to leave the auto-registration flow, either to the settings home screen or to region
 * selection.
 */
package com.garnenex.registration.auto.navigation;

public interface Navigator {

	void navigateToSettings();

	void navigateToRegionSelection();
}
