/*
 * Declares an abstraction for reading and setting the device ringer mode and per-stream volume,
 * using its own RingerMode and StreamType enums.
 */
package com.garvimex.base.audio;

public interface AudioMode {

    void setRingerMode(RingerMode normal);

    RingerMode getRingerMode();

    void setVolume(StreamType system, int i);

    int getVolume(StreamType system);

    enum RingerMode {
        NORMAL, VIBRATE, SILENT
    }

    enum StreamType {
        ALARM, DTMF, MUSIC, NOTIFICATION, RING, SYSTEM, VOICE_CALL
    }
}
