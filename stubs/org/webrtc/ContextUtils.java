// Stand-in for org.webrtc.ContextUtils, part of WebRTC's Android library (used by the remote-support
// SDK's media engine) that is not checked in and that no registry here serves with this API:
// holds the application context for the media engine.
package org.webrtc;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static synchronized void initialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
