/*
 * Single-method contract for sending the user to the app's settings screen.
 */
package com.garnenex.registration.permissions.required.settings;

public interface PermissionSettingsOpener {
    void openAppSettings();
}
