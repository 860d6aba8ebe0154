// Stand-in for org.syvoto.ContextUtils, part of the media library behind the remote-support SDK that
// is not checked in and no registry serves: holds the application context for the media engine.
package org.syvoto;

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
