/*
 * Ends background processes, either of one named package or of every installed non-system app
 * except this one, through ActivityManager.killBackgroundProcesses.
 */
package com.garvimex.base.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.garnenex.common.helper.LogHelper;

import java.util.List;

public class ProcessKiller {

  private static final LogHelper logger = new LogHelper(ProcessKiller.class);

  private ProcessKiller() {
  }

  public static void killProcess(Context context, String processName) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    am.killBackgroundProcesses(processName);
  }

  public static void killUserProcesses(Context context) {
    // Flags 0 requests basic info for all installed applications, without extra metadata.
    List<ApplicationInfo> applicationInfoList = context.getPackageManager()
        .getInstalledApplications(0);
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    String packageName = context.getPackageName();
    for (ApplicationInfo appInfo : applicationInfoList) {
      // Bitwise test for FLAG_SYSTEM; this app's own package is treated the same way, so it is
      // skipped too.
      boolean isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
          || appInfo.packageName.equals(packageName);
      if (!isSystem) {
        am.killBackgroundProcesses(appInfo.packageName);
      }
    }
  }
}
