/*
 * Treats silent mode, and from Lollipop on also vibrate mode, as the boosted state of a battery
 * boost. boost saves the vibrate flag and the ring, system and notification volumes in the boost
 * preferences before it changes the ringer mode. unboost reads those values back. Without an
 * earlier boost, each volume falls back to 50 and the vibrate flag to false.
 */
package com.garvimex.tools.speedtest;

import android.os.Build;

import com.garvimex.base.audio.AudioMode;
import com.garvimex.base.audio.AudioMode.RingerMode;
import com.garvimex.base.audio.AudioMode.StreamType;
import com.garvimex.base.helper.BoostPreferences;
import com.garvimex.tools.BatteryBoost;

/**
 * A {@link BatteryBoost} based on ringer mode of a device.
 *
 */
public final class RingerBoost implements BatteryBoost {

    protected AudioMode ringerController;
    protected BoostPreferences boostPreferences;

    public RingerBoost(AudioMode ringerController,
                       BoostPreferences boostPreferences) {
        this.ringerController = ringerController;
        this.boostPreferences = boostPreferences;
    }

    @Override
    public void boost() {
        Status status = getStatus();
        if (status == Status.BOOSTED || status == Status.BOOSTING) return;
        // Recorded before the mode changes, so unboost can tell whether vibrate was on.
        boolean vibrate = ringerController.getRingerMode() == RingerMode.VIBRATE;

        // Remember the current settings to restore them on unboost
        int ringerVolume = ringerController.getVolume(StreamType.RING);
        int systemVolume = ringerController.getVolume(StreamType.SYSTEM);
        int notificationVolume = ringerController.getVolume(StreamType.NOTIFICATION);
        boostPreferences.preferences.setBoolean("vibrate", vibrate);
        boostPreferences.preferences.setInt("ringer_volume", ringerVolume);
        boostPreferences.preferences.setInt("system_volume", systemVolume);
        boostPreferences.preferences.setInt("notification_volume", notificationVolume);

        // Lollipop and later switch to vibrate, which getStatus counts as boosted there; earlier
        // versions switch to silent.
        RingerMode mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? RingerMode.VIBRATE : RingerMode.SILENT;
        ringerController.setRingerMode(mode);
    }

    @Override
    public Status getStatus() {
        // Before Lollipop only silent counts as boosted, so a device set to vibrate reads as
        // UNBOOSTED.
        boolean silentOrVibrate = ringerController.getRingerMode() == RingerMode.SILENT;

        if (supportsVibrateMode()) {
            boolean vibrate = ringerController.getRingerMode() == RingerMode.VIBRATE;
            silentOrVibrate = silentOrVibrate || vibrate;
        }

        return silentOrVibrate ? Status.BOOSTED : Status.UNBOOSTED;
    }

    @Override
    public void unboost() {
        Status status = getStatus();
        if (status == Status.UNBOOSTED || status == Status.UNBOOSTING) return;
        // 50 is the fallback for any volume that boost never saved.
        int ringerVolume = 50;
        int systemVolume = 50;
        int notificationVolume = 50;

        // Vibrate is restored only before Lollipop, and only when a saved vibrate flag is true.
        // From Lollipop on, unboost always returns to normal mode and restores the three volumes.
        boolean restoreVibrate = !supportsVibrateMode()
                && boostPreferences.preferences.getBoolean("vibrate", false);

        if (restoreVibrate) {
            ringerController.setRingerMode(RingerMode.VIBRATE);
        } else {
            ringerController.setRingerMode(RingerMode.NORMAL);
            ringerController.setVolume(StreamType.RING, boostPreferences.preferences.getInt("ringer_volume", ringerVolume));
            ringerController.setVolume(StreamType.SYSTEM, boostPreferences.preferences.getInt("system_volume", systemVolume));
            ringerController.setVolume(StreamType.NOTIFICATION, boostPreferences.preferences.getInt("notification_volume", notificationVolume));
        }
    }

    private static boolean supportsVibrateMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public Object getState() {
        return getStatus();
    }
}
