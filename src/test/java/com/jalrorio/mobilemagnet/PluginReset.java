package com.jalrorio.mobilemagnet;

import java.io.File;

/** The plug-in keeps its session in statics that outlive a Robolectric test: start each test from none. */
public final class PluginReset {
    private PluginReset() { }

    public static final String ANDROID_ID = "a1b2c3";

    public static void reset() {
        // a device always has its Android ID; the plug-in caches it for the process
        android.provider.Settings.Secure.putString(
                org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, ANDROID_ID);
        MainActivity.magnet = null;
        MainActivity.magnetType = com.jalrorio.mediamagnet.MagnetType.UNKNOWN;
        MainActivity.setBackingUp(false);
        MainActivity.setRestoring(false);
        // the extractor is one per process, made with the process's Application; each test has its own
        try {
            java.lang.reflect.Field extractor = com.gardania.mediaextractor.AppPreferences.class.getDeclaredField("instance");
            extractor.setAccessible(true);
            extractor.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the account server's stand-in keeps its store in the working folder for an http address
        new File("has-store.txt").delete();
    }
}
