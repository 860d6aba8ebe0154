/*
 * Sets the alarm stream volume from the payload's raw value, which may be an absolute level or a
 * percentage that the parent's set-point logic scales against this stream's maximum.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;
import android.media.AudioManager;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

import org.json.JSONObject;

public final class AlarmVolumeCommand extends VolumeCommand {

    public AlarmVolumeCommand(Context context, JSONObject payload) {
        super(context, payload);
    }

    @Override
    protected final int getMaxVolume() {
        // Queried on each call so the percentage conversion uses the device's alarm-stream range.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    }

    @Override
    public final void execute() throws Exception {
        Maybe<Integer> result = toSetPoint(getRawValue());

        // Nothing means the raw value was missing or not parseable, so the nested setting
        // exception is thrown.
        if (result.hasValue()) {
            new QuickSettingsHelper(context).setAlarmVolume(result.getValue());
        } else {
            throw new Exception("No value specified");
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_alarm_volume);
    }

    @Override
    public final String formatValue(String value) {
        return value;
    }
}
