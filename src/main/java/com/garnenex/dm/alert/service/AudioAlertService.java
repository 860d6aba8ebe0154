/*
 * Plays a looping alarm at maximum music volume until the alerting flag in the config store is
 * cleared. onStartCommand brings the service to the foreground, sets the flag and runs alarmLoop
 * on a new thread. While the flag stays set, the loop keeps raising the volume and keeps playback
 * going; afterwards it stops the player and the service. StopAudioAlertCommand clears the flag,
 * and silenceReceiver runs it on the silence action or when the user unlocks the device. onDestroy
 * clears the flag again and restores the earlier volume.
 */
package com.garnenex.dm.alert.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.DeviceUpdateRequest;
import com.garnenex.base.deviceupdate.module.DeviceModule;
import com.garnenex.base.helper.ListenerRegistry;
import com.garnenex.base.helper.NotificationBuilder;
import com.garnenex.base.helper.TaggedLogger;
import com.garnenex.base.service.AbstractService;
import com.garnenex.dm.alert.command.StopAudioAlertCommand;
import com.garnenex.dm.alert.notification.AudioAlertNotification;
import com.garnenex.dm.status.DmPreferences;
import com.garvimex.uscellular.android.R;

public class AudioAlertService extends AbstractService {

    private TaggedLogger log = new TaggedLogger("AudioAlertService");

    private final IBinder binder = new Binder();

    private MediaPlayer mediaPlayer;

    private AudioManager audioManager;

    /**
     * -1 means no volume has been captured yet; only the first pass of the loop records it.
     */
    private int previousVolume = -1;

    /**
     * Created in onCreate, so onStartCommand and the loop rely on onCreate having run first.
     */
    DmPreferences preferences;

    private Runnable alarmLoop = new Runnable() {
        @Override
        public void run() {

            // Polls the stored flag without waiting between passes; clearing it from any thread
            // ends the loop.
            while (preferences.isAlertingEnabled()) {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(AudioAlertService.this, R.raw.alarm);
                }

                if (audioManager == null) {
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                }

                // Try to ensure that volume is at max
                final int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Only remember the volume from before the alarm raised it
                if (previousVolume < 0) {
                    previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                // Raises the volume one step at a time up to the maximum. Repeating this on every
                // pass undoes any lowering made while the alarm sounds.
                while (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < max) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }

                // Play
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            }

            // Once the flag is off, it stops and frees the player, then ends the service, which
            // leads to onDestroy.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.setLooping(false);
                mediaPlayer.stop();
                mediaPlayer.release();
            }

            stopSelf();
        }
    };

    /**
     * Registered for both the silence action and ACTION_USER_PRESENT, so unlocking the device also
     * silences the alarm.
     */
    private BroadcastReceiver silenceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Stop sounding alarm
            new StopAudioAlertCommand().execute(context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Connect to listener registry
        alertStateUpdater = new AlertStateUpdater();
        ListenerRegistry.getInstance().addListener(alertStateUpdater);

        // Init alert state
        preferences = new DmPreferences(CoreDatabase.getInstance(getApplicationContext()).getConfigDao());

        // Listen for the ACTION_USER_PRESENT and silence actions
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("com.garnenex.ACTION_SILENCE");
        // From API 33, a receiver registered at runtime must declare whether it is exported; not
        // exported limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(silenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(silenceReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Make sure there isn't another alarm already active
        if (!preferences.isAlertingEnabled()) {
            // Start in foreground
            final AudioAlertNotification notification = new AudioAlertNotification();
            // Reached only when no alarm is active; a start command that arrives while the flag is
            // on leaves the running alarm alone.
            Notification built = new NotificationBuilder(this).build(notification);
            startForeground(notification.getId(), built);

            // Enable and sound alert
            preferences.setAlerting(true);
            // The loop runs off the main thread because it does not return until the flag clears.
            new Thread(alarmLoop).start();
        }

        // The system does not recreate the service if it kills it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister receiver
        try {
            // Guarded because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(silenceReceiver);
        }
        catch (IllegalArgumentException ignore) {
            // Receiver already unregistered;
        }

        // Cleanup
        preferences.setAlerting(false);

        // Disconnect from listener registry
        ListenerRegistry.getInstance().removeListener(alertStateUpdater);

        // Restore volume
        if (audioManager != null && previousVolume >= 0) {
            // Restores the volume saved before the alarm raised it, and only if one was captured.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, AudioManager.FLAG_SHOW_UI);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     *
     * This class listens for device update events and attaches alert state information
     * to the outbound device update request.
     */
    public final class AlertStateUpdater extends DeviceModule {

        @Override
        public final void updateRequest(Context context, DeviceUpdateRequest request) {
            // Adds "1" to the request while alerting and "0" otherwise.
            request.put("alert", preferences.isAlertingEnabled() ? "1" : "0");
        }
    }
    /**
     * Assigned in onCreate and removed from the registry in onDestroy.
     */
    private AlertStateUpdater alertStateUpdater;
}
