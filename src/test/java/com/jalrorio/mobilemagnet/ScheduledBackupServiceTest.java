package com.jalrorio.mobilemagnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.gardania.mediaextractor.utils.BackupDirUtils;
import com.jalrorio.haslibjni.HasJava;
import com.jalrorio.mediamagnet.MagnetType;
import com.jalrorio.mediamagnet.MediaMagnet;

import java.io.File;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A scheduled backup needs Wi-Fi; the backup starts when Wi-Fi comes. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledBackupServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        PluginReset.reset();
        MediaMagnet.hasData = null;
    }

    private void signedInAccount() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
        // a cloud-wrappers account: its files go to the cloud store
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("pref_magnetType", MagnetType.GOOGLE_DRIVE.getMediaTypeValue())
                .putString("prefPhonename", "Pixel").commit();
        new HasJava(null, app.getString(R.string.hl_has_url_prod), "setup").RegisterUser("ann@example.org", "pw", "Ann", "", "");
    }

    private void runService(boolean doNow) throws InterruptedException {
        final Intent intent = new Intent(app, BackupIntentService.class).putExtra("doNow", doNow);
        final BackupIntentService service = Robolectric.buildService(BackupIntentService.class, intent).create().get();
        Thread worker = new Thread(new Runnable() {
            public void run() { service.onHandleIntent(intent); }
        });
        worker.start();
        // the main thread keeps handling the plug-in's messages while the service works, as on a device
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && worker.isAlive(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(2);
        }
        assertFalse("the backup service ends", worker.isAlive());
    }

    private File phoneFolder() {
        return new File(BackupDirUtils.getBackupDirPath(app),
                ".CloudWrappers/store/" + MediaMagnet.hasData.GetUserFolder() + "/_Android");
    }

    @Test
    public void theBackupServiceEndsItsWorkerThreadWhenDestroyed() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<BackupIntentService> service = Robolectric.buildService(BackupIntentService.class).create();
        Thread worker = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("IntentService[BackupIntentService]") && !before.contains(thread)) worker = thread;
        }
        service.destroy(); // its queue is done: the system destroys it
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void scheduledBackupWaitsForWifiAndStartsWhenWifiComes() throws Exception {
        signedInAccount();
        new HLMobileMagnetPlugin(app).SetScheduleBackup(1, 0, 3, 0);
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().clear();
        // the device is on mobile data and the backup is for Wi-Fi only (the default)
        runService(false);

        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("failedBackup", 0));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(ConnectivityJobService.class.getName(), job.getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());
        assertFalse(phoneFolder().exists());
        assertFalse(MainActivity.isBackingUp());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Wi-Fi comes: the connectivity job sets the alarm that starts the backup now
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildService(ConnectivityJobService.class).create().get().onStartJob(null);
        ShadowAlarmManager.ScheduledAlarm now = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(now.getTriggerAtMs() <= System.currentTimeMillis());
        assertTrue(shadowOf(now.operation).getSavedIntent().getBooleanExtra("doNow", false));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("failedBackup", -1));
    }
}
