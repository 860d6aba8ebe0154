package com.jalrorio.mobilemagnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.gardania.mediaextractor.utils.BackupDirUtils;
import com.jalrorio.haslibjni.HasJava;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.mediamagnet.MagnetType;
import com.jalrorio.mediamagnet.MediaMagnet;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A manual backup packs the phone's data and sends it to the cloud store; a restore brings it back. */
@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        PluginReset.reset();
        MediaMagnet.hasData = null;
        ChoosePhoneActivity.selectedPhone = null;
    }

    /** A signed-in cloud-wrappers account (its files go to the cloud store) with this phone registered. */
    private void signedInAccount() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("pref_magnetType", MagnetType.GOOGLE_DRIVE.getMediaTypeValue())
                .putString("prefPhonename", "Pixel").commit();
        new HasJava(null, app.getString(R.string.hl_has_url_prod), "setup").RegisterUser("ann@example.org", "pw", "Ann", "", "");
        MainActivity.initMagnet(app);
        new HLMobileMagnetPlugin(app).InitialiseBackupBucket("ann@example.org", "device-1", 5, "key", true);
        for (int i = 0; i < 100 && !MainActivity.isRegistered(app); i++) Thread.sleep(50);
        assertTrue(MainActivity.isRegistered(app));
    }

    /** Runs the service's work off the main thread, which keeps handling the plug-in's messages as on a device. */
    private void runService(Class<? extends IntentService> type, final Intent intent) throws Exception {
        final IntentService service = Robolectric.buildService(type, intent).create().get();
        final Method work = type.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try { work.invoke(service, intent); } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
            }
        });
        worker.start();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && worker.isAlive(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(2);
        }
        assertFalse(type.getSimpleName() + " ends", worker.isAlive());
    }

    private File phoneFolder() {
        return new File(BackupDirUtils.getBackupDirPath(app), ".CloudWrappers/store/"
                + MediaMagnet.hasData.GetUserFolder() + "/" + MediaMagnet.hasData.GetDeviceFolder() + "_Android");
    }

    @Test(timeout = 120000)
    public void manualBackupSendsTheDataToTheCloudStore() throws Exception {
        signedInAccount();
        runService(BackupIntentService.class, new Intent(app, BackupIntentService.class).putExtra("doNow", true));
        assertTrue(new File(phoneFolder(), "SMS/sms.zip").length() > 0);
        assertTrue(new File(phoneFolder(), "MMS/mms.zip").length() > 0);
        assertNotNull(new HLMobileMagnetPlugin(app).GetLastBackup());
    }

    @Test(timeout = 180000)
    public void restoreBringsTheBackedUpMessagesBack() throws Exception {
        signedInAccount();
        runService(BackupIntentService.class, new Intent(app, BackupIntentService.class).putExtra("doNow", true));

        final List<Intent> notes = Collections.synchronizedList(new ArrayList<Intent>());
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { notes.add(intent); }
        }, new IntentFilter("com.jalrorio.mobilemagnet.intent.action.RESTORENOTIFICATION"));
        // the phone as the restore screen lists it from the account server, then its start of the restore
        MainActivity.initMagnet(app);
        ArrayList<MagnetPhoneInfo> phones = new ArrayList<MagnetPhoneInfo>();
        MediaMagnet.hasData.GetAllDevices(phones);
        ChoosePhoneActivity.selectedPhone = new MagnetPhoneInfo(phones.get(0));
        RestoreManager restore = new RestoreManager(new ArrayList<FileType>(Collections.singletonList(FileType.SMS)),
                ChoosePhoneActivity.selectedPhone, app);
        MainActivity.deviceStore = new TransferCounters(MainActivity.magnet);
        MainActivity.setRestoring(true);
        MainActivity.deviceStore.initialize();
        restore.startRestoreService();
        Intent started = shadowOf(app).getNextStartedService();
        while (!RestoreIntentService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService(); // the app's own services, started before
        }
        runService(RestoreIntentService.class, started);

        // the restore ends when the extractor has written the downloaded messages into the device
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && notes.isEmpty(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("restored " + MainActivity.deviceStore.filesRestored + " of " + MainActivity.deviceStore.totalFiles
                + ", extracted " + TransferCallbackHandler.numFilesRestored + " of " + TransferCallbackHandler.numFilesToRestore, notes.isEmpty());
        assertEquals("success", notes.get(0).getStringExtra("status"));
        assertEquals(1, MainActivity.deviceStore.filesRestored);
        assertFalse(MainActivity.isRestoring());
    }
}
