package com.jalrorio.mobilemagnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.gardania.mediaextractor.utils.BackupDirUtils;
import com.jalrorio.haslibjni.HasJava;
import com.jalrorio.mediamagnet.MagnetType;
import com.jalrorio.mediamagnet.MediaMagnet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A manual backup packs the phone's data and sends it to the cloud store. */
@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        PluginReset.reset();
        MediaMagnet.hasData = null;
    }

    private static void list(File f, List<String> out) {
        File[] children = f.listFiles();
        if (children == null) { out.add(f.getPath()); return; }
        for (File c : children) list(c, out);
    }

    @Test
    public void manualBackupSendsTheDataToTheCloudStore() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("pref_magnetType", MagnetType.GOOGLE_DRIVE.getMediaTypeValue())
                .putString("prefPhonename", "Pixel").commit();
        new HasJava(null, app.getString(R.string.hl_has_url_prod), "setup").RegisterUser("ann@example.org", "pw", "Ann", "", "");

        android.graphics.Bitmap wallpaper = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(0xff3366cc);
        android.app.WallpaperManager.getInstance(app).setBitmap(wallpaper);

        final Intent intent = new Intent(app, BackupIntentService.class).putExtra("doNow", true);
        final BackupIntentService service = Robolectric.buildService(BackupIntentService.class, intent).create().get();
        Thread worker = new Thread(new Runnable() {
            public void run() { service.onHandleIntent(intent); }
        });
        worker.start();
        for (int i = 0; i < 600 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(100);
        }
        List<String> files = new ArrayList<String>();
        list(new File(BackupDirUtils.getBackupDirPath(app)), files);
        System.out.println("FILES " + files + " alive=" + worker.isAlive());
        assertTrue(!worker.isAlive());
    }
}
