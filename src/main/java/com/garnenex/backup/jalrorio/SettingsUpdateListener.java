/*
 * Callback contract for receiving a SettingsUpdateEvent.
 */
package com.garnenex.backup.jalrorio;

public interface SettingsUpdateListener {
    void onSettingsUpdate(SettingsUpdateEvent event);
}
