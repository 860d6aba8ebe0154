package com.jalrorio.mobilemagnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.garnenex.backup.state.MagnetBackupState;
import com.garnenex.api.LocalS3;
import com.gardania.mediaextractor.utils.BackupDirUtils;
import com.gardania.mediaextractor.utils.ShellExecutor;
import com.jalrorio.haslibjni.HasJava;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.mediamagnet.MagnetType;
import com.jalrorio.mediamagnet.MediaMagnet;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTelephony;

/** A manual backup packs the phone's data and sends it to the cloud store or S3; a restore brings it back. */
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
                .putBoolean("pref_backupWallpaper", false)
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
            pump();
            worker.join(2);
        }
        assertFalse(type.getSimpleName() + " ends", worker.isAlive());
    }

    private Service transfers;

    /** The main thread's messages, and the S3 transfer service started as the system starts it. */
    private void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (TransferService.class.getName().equals(started.getComponent().getClassName())) {
                if (transfers == null) transfers = Robolectric.buildService(TransferService.class, started).create().get();
                transfers.onStartCommand(started, 0, 1);
            }
        }
    }

    /** The phone's own content (media store, messages): a table a provider, as the system's providers keep them. */
    private static final class PhoneContent extends ContentProvider {
        private final SQLiteDatabase rows = SQLiteDatabase.create(null);

        PhoneContent(String authority, String... columns) {
            rows.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, " + String.join(", ", columns) + ")");
            ShadowContentResolver.registerProviderInternal(authority, this);
        }
        void add(String... pairs) {
            ContentValues row = new ContentValues();
            for (int i = 0; i < pairs.length; i += 2) row.put(pairs[i], pairs[i + 1]);
            rows.insert("t", null, row);
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            boolean none = String.valueOf(uri).matches("content://media/external/(video|audio)/.*"); // a phone with photos only
            return rows.query("t", columns, none ? "0" : where, none ? null : args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, rows.insert("t", null, values)); }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private static final String[] SMS_COLUMNS = {"address", "body", "date", "date_sent", "type", "read", "seen", "status",
            "subject", "service_center", "protocol", "locked"};

    /** Two JPEGs in the camera folder and the media store, and three text messages. */
    private PhoneContent phoneContent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        PhoneContent media = new PhoneContent("media", "_data", "_size", "date_modified");
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            File photo = new File(camera, name);
            Files.write(photo.toPath(), ("\u00ff\u00d8\u00ff JPEG " + name).getBytes("ISO-8859-1"));
            media.add("_data", photo.getPath(), "_size", String.valueOf(photo.length()), "date_modified", "1700000000");
        }
        PhoneContent sms = new PhoneContent("sms", SMS_COLUMNS);
        for (int i = 1; i <= 3; i++) {
            sms.add("address", "555010" + i, "body", "Message " + i, "date", "170000000000" + i, "type", "1");
        }
        return sms;
    }

    /** The user's choice in the setup wizard: photos and text messages. */
    private void photosAndMessagesOnly() {
        HLMobileMagnetPlugin plugin = new HLMobileMagnetPlugin(app);
        List<ContentTypeSettings> types = plugin.GetContentToBackup();
        for (ContentTypeSettings type : types) {
            type.setOn = type.ContentType == HLMobileMagnetPlugin.HLFileType.PHOTO || type.ContentType == HLMobileMagnetPlugin.HLFileType.SMS;
        }
        plugin.SetContentToBackup(types);
    }

    private File phoneFolder() {
        return new File(BackupDirUtils.getBackupDirPath(app), ".CloudWrappers/store/"
                + MediaMagnet.hasData.GetUserFolder() + "/" + MediaMagnet.hasData.GetDeviceFolder() + "_Android");
    }

    @Test(timeout = 120000)
    public void manualBackupSendsTheDataToTheCloudStore() throws Exception {
        signedInAccount();
        phoneContent();
        runService(BackupIntentService.class, new Intent(app, BackupIntentService.class).putExtra("doNow", true));
        assertTrue(new File(phoneFolder(), "Photos/DCIM/Camera/a.jpg").exists()); // the first photos: no Photos folder before
        assertTrue(new File(phoneFolder(), "Photos/DCIM/Camera/b.jpg").exists());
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
        startRestore(FileType.SMS);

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

    /** The app's own path: its backup cycle hands the account to the plug-in, which stores in S3 (a local service). */
    @Test(timeout = 240000)
    public void backUpNowSendsPhotosAndMessagesToS3AndAFreshDeviceRestoresThem() throws Exception {
        File bucket = LocalS3.start(app);
        new HasJava(null, app.getString(R.string.hl_has_url_prod), "setup").RegisterUser("ann@example.org", "pw", "Ann", "", "");
        PhoneContent sms = phoneContent();
        new MagnetBackupState(app).updateFriendlyName(); // the backup tile names the phone before sign-in
        new HLMobileMagnetPlugin(app).InitialiseBackupBucket("4", "17", 5, "key-17", true);
        photosAndMessagesOnly();
        for (int i = 0; i < 100 && !MainActivity.isRegistered(app); i++) Thread.sleep(50);
        new MagnetBackupState(app).updateFriendlyName(); // and again on its next open
        runService(BackupIntentService.class, new Intent(app, BackupIntentService.class).putExtra("doNow", true));
        File phone = new File(bucket, MediaMagnet.hasData.GetUserFolder() + "/" + MediaMagnet.hasData.GetDeviceFolder() + "_Android");
        assertTrue(new File(phone, "SMS/sms.zip").length() > 0);
        assertTrue(new File(phone, "Photos/DCIM/Camera/a.jpg").exists());
        assertTrue(new File(phone, "Photos/DCIM/Camera/b.jpg").exists());

        // a fresh device of the same user: its own Android ID and store, no photos or messages, the app as its SMS app
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
        PluginReset.newProcess();
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("registered").commit();
        app.deleteDatabase("mediamagnet.db");
        BackupDirUtils.deletePath(new File(Environment.getExternalStorageDirectory(), "DCIM").getPath());
        sms = new PhoneContent("sms", SMS_COLUMNS);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        new HLMobileMagnetPlugin(app).InitialiseBackupBucket("4", "18", 5, "key-18", true);
        LocalS3.start(app);
        for (int i = 0; i < 100 && !MainActivity.isRegistered(app); i++) Thread.sleep(50);

        // Restore now lists the backed-up phone; the user picks it and restores photos and messages
        Activity choose = Robolectric.buildActivity(ChoosePhoneActivity.class).setup().get();
        ListView phones = choose.findViewById(R.id.PhoneSelectionListView);
        for (long end = System.currentTimeMillis() + 20000; phones.getAdapter().getCount() < 3 && System.currentTimeMillis() < end; ) {
            pump();
            Thread.sleep(10);
        }
        assertEquals(3, phones.getAdapter().getCount()); // header, the phone, the button
        shadowOf(phones).performItemClick(1);
        choose.findViewById(R.id.primary_button).performClick();
        startRestore(FileType.PHOTO, FileType.SMS);
        for (long end = System.currentTimeMillis() + 30000; MainActivity.isRestoring() && System.currentTimeMillis() < end; ) {
            pump();
            Thread.sleep(10);
        }

        assertEquals(3, MainActivity.deviceStore.filesRestored);
        Cursor messages = sms.query(null, new String[] {"address", "body", "date"}, null, null, "date");
        assertEquals(3, messages.getCount());
        messages.moveToLast();
        assertEquals("5550103 Message 3 1700000000003", messages.getString(0) + " " + messages.getString(1) + " " + messages.getString(2));
        assertEquals("\u00ff\u00d8\u00ff JPEG b.jpg", new String(Files.readAllBytes(
                new File(BackupDirUtils.getBackupDir(app), "DCIM/Camera/b.jpg").toPath()), "ISO-8859-1"));
        assertTrue(new File(BackupDirUtils.getBackupDir(app), "DCIM/Camera/a.jpg").exists());
    }

    /** The root check's shell: output beyond a pipe's buffer, on either stream, is read while the command runs. */
    @Test(timeout = 60000)
    public void aShellCommandWithLongOutputEnds() {
        ShellExecutor.CommandResult result = ShellExecutor.execCommand("seq 100000 >&2; seq 100000", false, true);
        assertEquals(0, result.exitCode);
        assertEquals(488895, result.output.length());
        assertEquals(488895, result.errorOutput.length());
        assertEquals(0, ShellExecutor.execCommand("seq 100000", false, false).exitCode);
    }

    @Test(timeout = 120000)
    public void manageDevicesDeletesTheTickedPhoneAndLeavesTheOtherOneUnticked() throws Exception {
        signedInAccount();
        MediaMagnet.hasData.RegisterDevice("e5f6a7", "Tablet", 1); // a second phone of the account

        ChoosePhoneActivity manage = Robolectric.buildActivity(ChoosePhoneActivity.class,
                new Intent(app, ChoosePhoneActivity.class).putExtra("manage_devices", true)).setup().get();
        ListView phones = manage.findViewById(R.id.PhoneSelectionListView);
        for (long end = System.currentTimeMillis() + 20000; phones.getAdapter().getCount() < 4 && System.currentTimeMillis() < end; ) {
            pump();
            Thread.sleep(10);
        }
        assertEquals(4, phones.getAdapter().getCount()); // header, the two phones, the button
        MagnetPhoneInfo ticked = (MagnetPhoneInfo) phones.getAdapter().getItem(1);
        shadowOf(phones).performItemClick(1);
        manage.findViewById(R.id.primary_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (long end = System.currentTimeMillis() + 20000; phones.getAdapter().getCount() != 3 && System.currentTimeMillis() < end; ) {
            pump();
            Thread.sleep(10);
        }

        assertEquals(3, phones.getAdapter().getCount());
        assertFalse(ticked.deviceid.equals(((MagnetPhoneInfo) phones.getAdapter().getItem(1)).deviceid));
        assertEquals("", manage.adapter.getSelectedPhoneNames()); // nothing ticked: the delete button deletes nothing
    }

    @Test(timeout = 120000)
    public void restoringMessagesFirstAsksToMakeTheAppTheDefaultSmsApp() throws Exception {
        signedInAccount();
        runService(BackupIntentService.class, new Intent(app, BackupIntentService.class).putExtra("doNow", true));
        ArrayList<MagnetPhoneInfo> phones = new ArrayList<MagnetPhoneInfo>();
        MediaMagnet.hasData.GetAllDevices(phones);
        ChoosePhoneActivity.selectedPhone = new MagnetPhoneInfo(phones.get(0));

        Activity screen = Robolectric.buildActivity(ContentType.class).setup().get();
        Button restore = screen.findViewById(R.id.primary_button);
        for (long end = System.currentTimeMillis() + 20000; !restore.isEnabled() && System.currentTimeMillis() < end; ) {
            pump();
            Thread.sleep(10);
        }
        restore.performClick(); // the messages are ticked; another app is the default SMS app
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, asked.getAction());
        assertFalse(MainActivity.isRestoring());

        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName()); // the user says yes
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(MainActivity.isRestoring());
    }

    /** The restore of the chosen phone as RestoreManager starts it, its service run here. */
    private void startRestore(FileType... types) throws Exception {
        RestoreManager restore = new RestoreManager(new ArrayList<FileType>(Arrays.asList(types)),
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
    }

    @Test(timeout = 120000)
    public void logScreenShowsTheLogAFailedBackupWrote() throws Exception {
        signedInAccount();
        phoneContent();
        // the second photo cannot be read: a folder stands where the media store says it is
        File b = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/b.jpg");
        b.delete();
        b.mkdir();
        runService(BackupIntentService.class, new Intent(app, BackupIntentService.class).putExtra("doNow", true));

        Activity log = Robolectric.buildActivity(LogActivity.class, new Intent(app, LogActivity.class)).setup().get();
        for (long end = System.currentTimeMillis() + 10000; ((TextView) log.findViewById(R.id.log_text)).length() == 0
                && System.currentTimeMillis() < end; ) {
            pump();
            Thread.sleep(10);
        }
        String text = ((TextView) log.findViewById(R.id.log_text)).getText().toString();
        assertTrue(text, text.contains("/Photos/DCIM/Camera/b.jpg (FileSystemError)"));
    }
}
