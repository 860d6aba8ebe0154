/*
 * Forwards each settings update to JalrorioSettingsSync, so the sync's once-only migration check
 * applies to every update received here.
 */
package com.garnenex.backup.jalrorio;

public final class SettingsUpdateRelay implements SettingsUpdateListener {

    private final JalrorioSettingsSync settingsSync;

    public SettingsUpdateRelay(JalrorioSettingsSync settingsSync) {
        this.settingsSync = settingsSync;
    }

    @Override
    public void onSettingsUpdate(SettingsUpdateEvent event) {
        settingsSync.handleEvent(event);
    }
}
