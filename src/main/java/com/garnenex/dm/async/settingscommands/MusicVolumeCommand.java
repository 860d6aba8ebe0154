/*
 * Sets the media (music) stream volume from the payload's raw value, which may be an absolute
 * level or a percentage that the parent class scales to this stream's maximum.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;
import android.media.AudioManager;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

import org.json.JSONObject;

public final class MusicVolumeCommand extends VolumeCommand {

    public MusicVolumeCommand(Context context, JSONObject payload) {
        super(context, payload);
    }

    @Override
    protected final int getMaxVolume() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public final void execute() throws Exception {
        Maybe<Integer> result = toSetPoint(getRawValue());

        // Nothing here means the raw value is missing or is neither a whole number nor a matching
        // percentage, for example "loud" or "50.5".
        if (result.hasValue()) {
            new QuickSettingsHelper(context).setMusicVolume(result.getValue());
        } else {
            throw new Exception("Could not parse set point");
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_music_volume);
    }

    @Override
    public final String formatValue(String value) {
        return value;
    }
}
