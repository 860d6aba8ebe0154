package com.garnenex.base.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * Actions on other apps that the alert screens offer: show an app's settings, uninstall it, stop
 * it, and open the data usage settings.
 */
public final class AppActionHelper {

    private AppActionHelper() {
    }

    public static void showAppInfo(Context context, String packageName) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)));
    }

    public static void openAppSettings(Activity activity, String packageName) {
        showAppInfo(activity, packageName);
    }

    public static void uninstallApp(Context context, String packageName) {
        start(context, new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null)));
    }

    /**
     * Stops the app's background processes; apps can't force-stop others, so its info screen
     * opens too, where the user can stop it.
     */
    public static void closeApp(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.killBackgroundProcesses(packageName);
        }
        showAppInfo(context, packageName);
    }

    /**
     * Stops the background processes of every other installed app that is not a system app.
     */
    public static void closeBackgroundProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !app.packageName.equals(context.getPackageName())) {
                am.killBackgroundProcesses(app.packageName);
            }
        }
    }

    public static void openDataUsageSettings(Context context) {
        Intent usage = new Intent(Settings.ACTION_DATA_USAGE_SETTINGS);
        if (usage.resolveActivity(context.getPackageManager()) == null) {
            usage = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }
        start(context, usage);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            com.garnenex.base.util.CrashReporter.getInstance().logError("No activity for " + intent, e);
        }
    }
}
