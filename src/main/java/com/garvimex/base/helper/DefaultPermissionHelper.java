/*
 * Base PermissionHelper: checks a named permission through ContextCompat and holds the Context its
 * subclasses reuse.
 */
package com.garvimex.base.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

class DefaultPermissionHelper implements PermissionHelper {

  protected Context context;

  DefaultPermissionHelper(Context context) {
    this.context = context;
  }

  @Override
  public boolean isPermissionGranted(String permission) {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public boolean isUsagePermissionGranted() {
    // Usage access is always reported missing here; the AppOps subclasses override this.
    return false;
  }

}
