package com.jalrorio.mobilemagnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.jalrorio.haslibjni.HasJava;
import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.mediamagnet.MediaMagnet;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Initialising the backup account registers this device with the account server (HAS). */
@RunWith(RobolectricTestRunner.class)
public class AccountRegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        PluginReset.reset();
        MediaMagnet.hasData = null;
    }

    @Test
    public void initialisingTheAccountRegistersTheDeviceOnTheServer() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefPhonename", "Ann's phone").commit();
        // the server holds the user, signed in, before the app hands over the account
        HasJava server = new HasJava(null, app.getString(R.string.hl_has_url_prod), "setup");
        assertEquals(ErrorStatus.ErrorCode.NoError.getCode(), server.RegisterUser("ann@example.org", "pw", "Ann", "", ""));

        new HLMobileMagnetPlugin(app).InitialiseBackupBucket("ann@example.org", "device-1", 5, "key", true);

        for (int i = 0; i < 100 && !MainActivity.isRegistered(app); i++) Thread.sleep(50);
        assertTrue(MainActivity.isRegistered(app));
        ArrayList<MagnetPhoneInfo> devices = new ArrayList<MagnetPhoneInfo>();
        assertEquals(ErrorStatus.ErrorCode.NoError.getCode(), MediaMagnet.hasData.GetAllDevices(devices));
        assertEquals(1, devices.size());
        assertEquals(PluginReset.ANDROID_ID, devices.get(0).phoneName);
        assertEquals("Ann's phone", devices.get(0).udid);
    }
}
