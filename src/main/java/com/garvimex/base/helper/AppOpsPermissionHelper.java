/*
 * Usage-stats permission check built on AppOpsManager, layered over DefaultPermissionHelper's
 * stored context and runtime permission check.
 */
package com.garvimex.base.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

class AppOpsPermissionHelper extends DefaultPermissionHelper implements PermissionHelper {

  private AppOpsManager appOpsManager;

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  AppOpsPermissionHelper(Context context) {
    super(context);
    appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public boolean isUsagePermissionGranted() {
    // checkOpNoThrow returns a mode instead of throwing, checked for this process's uid and
    // package.
    int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());

    // Granted when the op mode is MODE_ALLOWED; any other mode falls back to checking the
    // permission named by getUsagePermissionName.
    return (mode == AppOpsManager.MODE_ALLOWED)
        || (context.checkCallingOrSelfPermission(getUsagePermissionName()) == PackageManager.PERMISSION_GRANTED);
  }

  protected String getUsagePermissionName() {
    return Manifest.permission.PACKAGE_USAGE_STATS;
  }

}
