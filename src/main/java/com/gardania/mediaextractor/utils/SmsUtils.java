package com.gardania.mediaextractor.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Telephony;

/**
 * Whether this app is the default SMS app, which Android asks of an app that writes messages.
 */
public final class SmsUtils {
    private SmsUtils() {
    }

    public static boolean isDefaultSms(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        String defaultPackage = Telephony.Sms.getDefaultSmsPackage(context);
        return context.getPackageName().equals(defaultPackage);
    }

    /**
     * As isDefaultSms(Context); with recheck, the answer is read again from the system settings.
     */
    public static boolean isDefaultSms(Context context, boolean recheck) {
        if (!recheck) {
            return isDefaultSms(context);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        String defaultPackage = android.provider.Settings.Secure.getString(context.getContentResolver(), "sms_default_application");
        return context.getPackageName().equals(defaultPackage);
    }
}
