package com.garnenex.dm.async.settingscommands;

import android.content.Context;
import android.media.AudioManager;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

import org.json.JSONObject;

/**
 * Sets the device ringer volume
 */
public final class RingerVolumeCommand extends VolumeCommand {
    public RingerVolumeCommand(Context ctx, JSONObject payload) {
        super(ctx, payload);
    }

    /**
     * The set point from the command is scaled against the ring stream's maximum, which varies by
     * device.
     */
    @Override
    protected final int getMaxVolume() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    @Override
    public final void execute() throws Exception {
        // An unparseable raw value fails the command instead of falling back to a default volume.
        Maybe<Integer> setPoint = toSetPoint(getRawValue());
        if (setPoint.hasValue()) {
            new QuickSettingsHelper(context).setRingVolume(setPoint.getValue());
        } else {
            throw new Exception("Could not parse set point from command");
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_ringer_volume);
    }

    @Override
    public final String formatValue(String s) {
        return s;
    }
}
