package com.garvimex.tools.speedtest;

import android.os.Build;

import com.garvimex.base.audio.RingerController;
import com.garvimex.base.audio.RingerController.Mode;
import com.garvimex.base.audio.RingerController.Stream;
import com.garvimex.base.helper.BoostPreferences;
import com.garvimex.tools.BatteryBoost;

/**
 * A {@link BatteryBoost} based on ringer mode of a device.
 *
 */
public final class RingerBoost implements BatteryBoost {

    protected RingerController ringerController;
    protected BoostPreferences boostPreferences;

    public RingerBoost(RingerController ringerController,
                       BoostPreferences boostPreferences) {
        this.ringerController = ringerController;
        this.boostPreferences = boostPreferences;
    }

    @Override
    public void boost() {
        Status status = getStatus();
        if (status == Status.BOOSTED || status == Status.BOOSTING) return;
        boolean vibrate = ringerController.getMode() == Mode.VIBRATE;

        // Remember the current settings to restore them on unboost
        int ringerVolume = ringerController.getVolume(Stream.RING);
        int systemVolume = ringerController.getVolume(Stream.SYSTEM);
        int notificationVolume = ringerController.getVolume(Stream.NOTIFICATION);
        boostPreferences.preferences.setBoolean("vibrate", vibrate);
        boostPreferences.preferences.setInt("ringer_volume", ringerVolume);
        boostPreferences.preferences.setInt("system_volume", systemVolume);
        boostPreferences.preferences.setInt("notification_volume", notificationVolume);

        // On LOLLIPOP and later the ringer goes to vibrate; before that it goes to silent.
        Mode mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Mode.VIBRATE : Mode.SILENT;
        ringerController.setMode(mode);
    }

    @Override
    public Status getStatus() {
        // Before LOLLIPOP only silent counts as boosted; from LOLLIPOP on, vibrate counts as well.
        boolean silentOrVibrate = ringerController.getMode() == Mode.SILENT;

        if (supportsVibrateMode()) {
            boolean vibrate = ringerController.getMode() == Mode.VIBRATE;
            silentOrVibrate = silentOrVibrate || vibrate;
        }

        return silentOrVibrate ? Status.BOOSTED : Status.UNBOOSTED;
    }

    @Override
    public void unboost() {
        Status status = getStatus();
        if (status == Status.UNBOOSTED || status == Status.UNBOOSTING) return;
        int ringerVolume = 50;
        int systemVolume = 50;
        int notificationVolume = 50;

        // The saved vibrate flag matters only before LOLLIPOP. Otherwise the mode returns to
        // normal and the saved volumes are restored, using 50 for any volume that was never saved.
        boolean restoreVibrate = !supportsVibrateMode()
                && boostPreferences.preferences.getBoolean("vibrate", false);

        if (restoreVibrate) {
            ringerController.setMode(Mode.VIBRATE);
        } else {
            ringerController.setMode(Mode.NORMAL);
            ringerController.setVolume(Stream.RING, boostPreferences.preferences.getInt("ringer_volume", ringerVolume));
            ringerController.setVolume(Stream.SYSTEM, boostPreferences.preferences.getInt("system_volume", systemVolume));
            ringerController.setVolume(Stream.NOTIFICATION, boostPreferences.preferences.getInt("notification_volume", notificationVolume));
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
