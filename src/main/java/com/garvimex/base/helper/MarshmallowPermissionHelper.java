/*
 * Chosen by PermissionHelper.Factory from API 23 on; it inherits the AppOps usage check and
 * overrides only the permission name.
 */
package com.garvimex.base.helper;

import android.Manifest;
import android.content.Context;

final class MarshmallowPermissionHelper extends AppOpsPermissionHelper implements PermissionHelper {

  MarshmallowPermissionHelper(Context context) {
    super(context);
  }

  @Override
  protected final String getUsagePermissionName() {
    return Manifest.permission.PACKAGE_USAGE_STATS;
  }
}
