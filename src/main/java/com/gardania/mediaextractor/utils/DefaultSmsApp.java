package com.gardania.mediaextractor.utils;

import android.content.Context;

/**
 * Whether this app is the default SMS app (see SmsUtils).
 */
public final class DefaultSmsApp {
    private DefaultSmsApp() {
    }

    public static boolean isDefaultSmsApp(Context context) {
        return SmsUtils.isDefaultSms(context);
    }
}
