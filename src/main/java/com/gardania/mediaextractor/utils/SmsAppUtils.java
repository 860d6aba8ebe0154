package com.gardania.mediaextractor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Telephony;

import com.gardania.mediaextractor.constant.SecurityTypes;

/**
 * Gives the default SMS role back to the app that had it before a restore of messages.
 */
public final class SmsAppUtils {
    private static final String PREFS = "sms_app";
    private static final String KEY_PREVIOUS = "previous_default";

    /**
     * Set once the user has been asked to give the default back.
     */
    public static boolean revertRequested = false;

    private SmsAppUtils() {
    }

    /**
     * While another app is the default, its package is remembered for changeDefaultSmsApp.
     */
    public static boolean isDefaultSmsApp(Activity activity) {
        boolean isDefault = SmsUtils.isDefaultSms(activity);
        if (!isDefault && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String current = Telephony.Sms.getDefaultSmsPackage(activity);
            if (current != null) {
                prefs(activity).edit().putString(KEY_PREVIOUS, current).apply();
            }
        }
        return isDefault;
    }

    /**
     * When this app is the default, asks the user to make the remembered app the default again.
     * The answer comes to the activity under SecurityTypes.securityTypeThree when closeAfter is
     * set, else securityTypeTwo.
     */
    public static void changeDefaultSmsApp(Activity activity, boolean closeAfter) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !SmsUtils.isDefaultSms(activity)) {
            return;
        }
        String previous = prefs(activity).getString(KEY_PREVIOUS, null);
        if (previous == null) {
            return;
        }
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, previous);
        activity.startActivityForResult(intent,
                closeAfter ? SecurityTypes.securityTypeThree : SecurityTypes.securityTypeTwo);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
