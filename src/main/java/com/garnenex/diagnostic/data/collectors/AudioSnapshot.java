/*
 * Records the ringer mode and the relative volume of seven audio streams as diagnostic settings
 * stamped with the caller's date. The constructor resolves the audio service, sets up the
 * diagnostic database and takes its setting and feature stores. collect then does nothing unless
 * the diagnostic.support feature is enabled and the audio service exists.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.Context;
import android.media.AudioManager;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.diagnostic.data.DiagnosticDatabase;
import com.garnenex.diagnostic.data.dao.SettingDao;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public final class AudioSnapshot {
    private final Context context;
    private final AudioManager audioManager;
    private final SettingDao snapshotDao;
    private final ClientFeatureDao featureDao;

    public AudioSnapshot(Context context) {
        // Only the application context is kept, so the snapshot's lifetime is not tied to the
        // caller's context.
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        DiagnosticDatabase.create(this.context);
        this.snapshotDao = DiagnosticDatabase.newDao();
        this.featureDao = CoreDatabase.getInstance(this.context).getClientFeatureDao();
    }

    public final void collect(Date date) {
        if (!this.featureDao.isEnabled("diagnostic.support")) return;
        if (this.audioManager == null) return;

        // The US locale keeps the decimal separator a dot on every device. With the pattern
        // "#.00", an integer part of zero prints no digit, so 7 of 15 (0.4667) is stored as ".47",
        // full volume as "1.00" and muted as ".00".
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("#.00");

        // These are two separate flags, each "1" or "0"; the normal ringer mode leaves both at
        // "0".
        this.snapshotDao.saveSetting(this.context, "ringer_mode_silent", audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ? "1" : "0", null, date);
        this.snapshotDao.saveSetting(this.context, "ringer_mode_vibrate", audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ? "1" : "0", null, date);

        // Each volume is the stream's current step divided by its maximum, computed in floats so
        // integer division does not truncate the ratio; for example, 5 of 7 gives about 0.714.
        float alarm = ((float) this.audioManager.getStreamVolume(AudioManager.STREAM_ALARM)) / ((float) this.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        float dtmf = ((float) this.audioManager.getStreamVolume(AudioManager.STREAM_DTMF)) / ((float) this.audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF));
        float in_call = ((float) this.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)) / ((float) this.audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
        float music = ((float) this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / ((float) this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        float notification = ((float) this.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)) / ((float) this.audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
        float ring = ((float) this.audioManager.getStreamVolume(AudioManager.STREAM_RING)) / ((float) this.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        float system = ((float) this.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)) / ((float) this.audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));

        this.snapshotDao.saveSetting(this.context, "alarm_volume", format.format((double) alarm), null, date);
        this.snapshotDao.saveSetting(this.context, "dtmf_volume", format.format((double) dtmf), null, date);
        this.snapshotDao.saveSetting(this.context, "in_call_volume", format.format((double) in_call), null, date);
        this.snapshotDao.saveSetting(this.context, "music_volume", format.format((double) music), null, date);
        this.snapshotDao.saveSetting(this.context, "notification_volume", format.format((double) notification), null, date);
        this.snapshotDao.saveSetting(this.context, "ringer_volume", format.format((double) ring), null, date);
        this.snapshotDao.saveSetting(this.context, "system_volume", format.format((double) system), null, date);
    }
}
