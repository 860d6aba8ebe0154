package com.jalrorio.mobilemagnet;

import java.io.File;

/** The plug-in keeps its session in statics that outlive a Robolectric test: start each test from none. */
public final class PluginReset {
    private PluginReset() { }

    public static void reset() {
        MainActivity.magnet = null;
        MainActivity.magnetType = com.jalrorio.mediamagnet.MagnetType.UNKNOWN;
        MainActivity.setBackingUp(false);
        MainActivity.setRestoring(false);
        // the account server's stand-in keeps its store in the working folder for an http address
        new File("has-store.txt").delete();
    }
}
