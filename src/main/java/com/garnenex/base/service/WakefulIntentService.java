/*
 * Base IntentService that keeps the CPU awake while queued work runs, and has intents redelivered
 * if the process dies. Callers start it through startWakefulService, which takes one count on a
 * single process-wide partial wake lock before starting the service. onStartCommand takes a count
 * only when none is held or the intent is a redelivery. onHandleIntent runs the subclass's doWork
 * on registered devices and then releases one count if the lock is held.
 */
package com.garnenex.base.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.receiver.AlarmReceiver;
import com.garnenex.base.util.ErrorReporter;
import com.garnenex.common.helper.PreferenceHelper;

public abstract class WakefulIntentService extends IntentService {

    public interface WakeCallback {
    }

    //----------------------------------------------------------------------------------------------
    private static volatile PowerManager.WakeLock wakeLock = null;
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    private String serviceName;
    //----------------------------------------------------------------------------------------------


    //----------------------------------------------------------------------------------------------
    protected static synchronized PowerManager.WakeLock acquireWakeLock(Context context, Class<? extends WakefulIntentService> clazz) {

        if (wakeLock == null) {
            final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, clazz.getName());
            // The lock is reference counted, so each acquire needs its own release, and the lock
            // stays held until the count returns to zero.
            wakeLock.setReferenceCounted(true);
        }

        return wakeLock;
    }
    //----------------------------------------------------------------------------------------------


    //----------------------------------------------------------------------------------------------
    @SuppressLint("WakelockTimeout")
    public static synchronized void startWakefulService(Context context, Intent intent, Class<? extends WakefulIntentService> clazz) {
        // Acquired with no timeout before the start request, so the device stays awake from this
        // call until onHandleIntent releases the count.
        acquireWakeLock(context.getApplicationContext(), clazz).acquire();
        context.startService(intent);
    }
    //----------------------------------------------------------------------------------------------


    //----------------------------------------------------------------------------------------------
    public static void scheduleAlarm(final WakeCallback callback, final Context ctxt, boolean force, Class clazz) {
        PreferenceHelper prefs = new PreferenceHelper(ctxt, clazz.getName());
        long delay = prefs.getLong("last_alarm", 0L);

        AlarmManager mgr = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(ctxt, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(ctxt, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
    }
    //----------------------------------------------------------------------------------------------

    public WakefulIntentService(String name) {
        super(name);
        // Together with the START_REDELIVER_INTENT result below, this makes the system redeliver
        // the intent if the process is killed in the middle of the work.
        setIntentRedelivery(true);
        serviceName = name;
    }
    //----------------------------------------------------------------------------------------------

    protected abstract void doWork(Intent intent);
    //----------------------------------------------------------------------------------------------

    @SuppressLint("WakelockTimeout")
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final PowerManager.WakeLock wl = acquireWakeLock(getApplicationContext(), getClass());
        // Example: startWakefulService leaves the count at 1, this check sees the lock held and
        // skips, and onHandleIntent later releases the count to 0. A plain startService with no
        // lock held acquires here instead.
        if (!wl.isHeld() || ((flags & START_FLAG_REDELIVERY) != 0)) {
            wl.acquire();
        }

        super.onStartCommand(intent, flags, startId);
        return (START_REDELIVER_INTENT);
    }


    @Override
    protected void onHandleIntent(final Intent intent) {
        if (CoreMetadata.getInstance(getApplicationContext()).isRegistered()) {
            try {
                doWork(intent);
            } catch (Exception e) {
                ErrorReporter.getInstance().logError("Doing wakeful work failed.", e);
            } finally {
                final PowerManager.WakeLock wl = WakefulIntentService.acquireWakeLock(getApplicationContext(), getClass());
                if (wl.isHeld()) {
                    try {
                        wl.release();
                    } catch (final RuntimeException e) {
                        ErrorReporter.getInstance().logError("Failed to release the wakelock", e);
                    }
                }
            }
        }
    }
    //----------------------------------------------------------------------------------------------
}
