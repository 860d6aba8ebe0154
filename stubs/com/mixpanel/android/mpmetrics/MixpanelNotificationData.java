// Stand-in for Mixpanel's MixpanelNotificationData (com.mixpanel.android.mpmetrics; the code reaches it
// under an obfuscated name and constructor), which no registry here serves: reads title, text, icon and
// link of a Mixpanel push from its data map.
package com.mixpanel.android.mpmetrics;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.Map;

public class MixpanelNotificationData {
    final String message;
    final String title;
    final String link;
    final int icon;
    final String packageName;

    public MixpanelNotificationData(Map<String, String> data, ResourceIds resourceIds, PackageManager packageManager, String packageName) {
        this.packageName = packageName;
        this.message = data.get("mp_message");
        this.link = data.get("mp_cta");
        CharSequence label = null;
        int appIcon = 0;
        Resources resources = null;
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            label = packageManager.getApplicationLabel(info);
            appIcon = info.icon;
            resources = packageManager.getResourcesForApplication(info);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there; without it the defaults below stay
        }
        String givenTitle = data.get("mp_title");
        this.title = givenTitle != null ? givenTitle : (label != null ? label.toString() : "");
        int named = resourceIds.idFromName(resources, data.get("mp_icnm"), packageName);
        this.icon = named != 0 ? named : (appIcon != 0 ? appIcon : android.R.drawable.sym_def_app_icon);
    }
}
