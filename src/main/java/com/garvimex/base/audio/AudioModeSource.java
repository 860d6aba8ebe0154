/*
 * Adapts AudioMode onto Android's AudioManager by translating the interface's enums to the
 * framework's integer constants. It does this through three static lookup maps, filled once at
 * class load. Each call converts its argument through a map and forwards it to the single
 * AudioManager given at construction, and getRingerMode translates the framework's value back the
 * other way.
 */
package com.garvimex.base.audio;

import android.media.AudioManager;

import java.util.HashMap;
import java.util.Map;

public final class AudioModeSource implements AudioMode {
    private static final Map<AudioMode.RingerMode, Integer> RINGER_MODE_TO_VALUE = new HashMap(3);
    /**
     * Inverse of RINGER_MODE_TO_VALUE; the two must be kept in step so that a mode set here reads
     * back as the same enum constant.
     */
    private static final Map<Integer, AudioMode.RingerMode> VALUE_TO_RINGER_MODE;
    private static final Map<AudioMode.StreamType, Integer> STREAM_TO_INDEX;
    static {
        RINGER_MODE_TO_VALUE.put(AudioMode.RingerMode.NORMAL, AudioManager.RINGER_MODE_NORMAL);
        RINGER_MODE_TO_VALUE.put(AudioMode.RingerMode.VIBRATE, AudioManager.RINGER_MODE_VIBRATE);
        RINGER_MODE_TO_VALUE.put(AudioMode.RingerMode.SILENT, AudioManager.RINGER_MODE_SILENT);
        VALUE_TO_RINGER_MODE = new HashMap(3);
        VALUE_TO_RINGER_MODE.put(AudioManager.RINGER_MODE_NORMAL, AudioMode.RingerMode.NORMAL);
        VALUE_TO_RINGER_MODE.put(AudioManager.RINGER_MODE_VIBRATE, AudioMode.RingerMode.VIBRATE);
        VALUE_TO_RINGER_MODE.put(AudioManager.RINGER_MODE_SILENT, AudioMode.RingerMode.SILENT);
        STREAM_TO_INDEX = new HashMap(7);
        STREAM_TO_INDEX.put(AudioMode.StreamType.ALARM, AudioManager.STREAM_ALARM);
        STREAM_TO_INDEX.put(AudioMode.StreamType.DTMF, AudioManager.STREAM_DTMF);
        STREAM_TO_INDEX.put(AudioMode.StreamType.MUSIC, AudioManager.STREAM_MUSIC);
        STREAM_TO_INDEX.put(AudioMode.StreamType.NOTIFICATION, AudioManager.STREAM_NOTIFICATION);
        STREAM_TO_INDEX.put(AudioMode.StreamType.RING, AudioManager.STREAM_RING);
        STREAM_TO_INDEX.put(AudioMode.StreamType.SYSTEM, AudioManager.STREAM_SYSTEM);
        STREAM_TO_INDEX.put(AudioMode.StreamType.VOICE_CALL, AudioManager.STREAM_VOICE_CALL);
    }

    private AudioManager audioManager;

    public AudioModeSource(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public final void setRingerMode(AudioMode.RingerMode ringerMode) {
        // A null mode finds no entry, and unboxing the null Integer for the framework call throws
        // NullPointerException.
        audioManager.setRingerMode(RINGER_MODE_TO_VALUE.get(ringerMode));
    }

    @Override
    public final AudioMode.RingerMode getRingerMode() {
        // Returns null when the framework reports a value that has no entry in
        // VALUE_TO_RINGER_MODE.
        return VALUE_TO_RINGER_MODE.get(audioManager.getRingerMode());
    }

    @Override
    public final void setVolume(AudioMode.StreamType streamType, int volume) {
        // Flags of 0 ask the framework to change the level without showing volume UI or playing a
        // sound.
        audioManager.setStreamVolume(STREAM_TO_INDEX.get(streamType), volume, 0);
    }

    @Override
    public final int getVolume(AudioMode.StreamType streamType) {
        return audioManager.getStreamVolume(STREAM_TO_INDEX.get(streamType));
    }
}
