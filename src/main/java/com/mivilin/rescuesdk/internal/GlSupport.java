/*
 * Decides whether the device supports OpenGL ES 3.0 or later, using the GL ES version that the
 * activity manager reports.
 */
package com.mivilin.rescuesdk.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class GlSupport {
    private static final int SHIFT = 16;
    private static final int UNSUPPORTED_VERSION = 1;
    private static final int OPENGL_3_0 = 3;

    public static boolean supportsOpenGlEs3(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager.getDeviceConfigurationInfo();
        // An undefined version is replaced by 1. Its upper 16 bits are zero, so it counts as major
        // version 0 and the check fails.
        int version = info.reqGlEsVersion != ConfigurationInfo.GL_ES_VERSION_UNDEFINED ?
                info.reqGlEsVersion
                : UNSUPPORTED_VERSION;
        int major = extractMajorVersion(version);
        return major >= OPENGL_3_0;
    }

    private static int extractMajorVersion(int version) {
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
        // lower 16. For example, 0x00030001 gives 3, so version 3.1 passes, while 0x00020000 gives
        // 2 and fails.
        return (version & 0xFFFF0000) >> SHIFT;
    }
}
