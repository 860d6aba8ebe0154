// Stand-in for Mixpanel's push message data (obfuscated name com.mixpanel.android.mpmetrics.k), which
// no registry here serves: reads title, text, icon and link of a Mixpanel push from its data map.
package com.mixpanel.android.mpmetrics;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.Map;

public class k {
    final String message;
    final String title;
    final String link;
    final int icon;
    final String packageName;

    public k(Map<String, String> data, y resourceIds, PackageManager packageManager, String packageName) {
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
        int named = resourceIds.a(resources, data.get("mp_icnm"), packageName);
        this.icon = named != 0 ? named : (appIcon != 0 ? appIcon : android.R.drawable.sym_def_app_icon);
    }
}
