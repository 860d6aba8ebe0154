package com.garnenex.dm.async.settingscommands;

import android.content.Context;
import android.media.AudioManager;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

import org.json.JSONObject;

/**
 * Sets the device voice-call volume
 */
public final class VoiceVolumeCommand extends VolumeCommand {
    public VoiceVolumeCommand(Context ctx, JSONObject payload) {
        super(ctx, payload);
    }

    /**
     * The scale comes from the voice-call stream, the stream the volume is applied to.
     */
    @Override
    protected final int getMaxVolume() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * An unparseable raw value fails the command instead of leaving the volume unchanged.
     */
    @Override
    public final void execute() throws Exception {
        Maybe<Integer> setPoint = toSetPoint(getRawValue());
        if (setPoint.hasValue()) {
            new QuickSettingsHelper(context).setVoiceVolume(setPoint.getValue());
        } else {
            throw new Exception("Could not parse set point from command");
        }
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.change_setting_voice_volume);
    }

    @Override
    public final String formatValue(String s) {
        return s;
    }
}
