package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;
import android.media.AudioManager;

import com.garnenex.common.util.Maybe;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the ringer mode and each stream's volume as a fraction of its maximum.
 */
public final class AudioSnapshot extends BaseSnapshot {

    private Maybe<AudioManager> audioManager;

    public AudioSnapshot(Context context, Date date) {
        super(context, date);
        audioManager = Maybe.just((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    @Override
    protected final void collect() {
        if (!audioManager.hasValue()) {
            return;
        }
        AudioManager audio = audioManager.getValue();

        record("ringer_mode_silent", audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT ? "1" : "0");
        record("ringer_mode_vibrate", audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ? "1" : "0");

        // Two decimals with a dot whatever the device language, e.g. 3 of 7 gives "0.43".
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("0.00");

        recordVolume(format, "alarm_volume", AudioManager.STREAM_ALARM);
        recordVolume(format, "dtmf_volume", AudioManager.STREAM_DTMF);
        recordVolume(format, "in_call_volume", AudioManager.STREAM_VOICE_CALL);
        recordVolume(format, "music_volume", AudioManager.STREAM_MUSIC);
        recordVolume(format, "notification_volume", AudioManager.STREAM_NOTIFICATION);
        recordVolume(format, "ringer_volume", AudioManager.STREAM_RING);
        recordVolume(format, "system_volume", AudioManager.STREAM_SYSTEM);
    }

    private void recordVolume(DecimalFormat format, String tag, int stream) {
        AudioManager audio = audioManager.getValue();
        int max = audio.getStreamMaxVolume(stream);
        // A stream without a range is left out rather than divided by zero.
        if (max > 0) {
            record(tag, format.format((double) audio.getStreamVolume(stream) / max));
        }
    }
}
