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
        newProcess();
        // the account server's stand-in keeps its store in the working folder for an http address
        new File("has-store.txt").delete();
    }

    /** The plug-in's statics as a new process of the app has them. */
    public static void newProcess() {
        // the installer unpacks the native libraries into the app's library folder; here they are built into
        // java.library.path's folder. The app looks for them once per process.
        org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        org.robolectric.util.ReflectionHelpers.setStaticField(com.garnenex.backup.nativelib.NativeLibraryDetector.class, "cachedResult", null);
        MainActivity.magnet = null;
        MainActivity.magnetType = com.jalrorio.mediamagnet.MagnetType.UNKNOWN;
        MainActivity.setBackingUp(false);
        MainActivity.setRestoring(false);
        com.jalrorio.mediamagnet.MediaMagnet.hasData = null;
        // the extractor is one per process, made with the process's Application; each test has its own
        try {
            java.lang.reflect.Field extractor = com.gardania.mediaextractor.AppPreferences.class.getDeclaredField("instance");
            extractor.setAccessible(true);
            extractor.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
