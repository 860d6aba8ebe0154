/*
 * Permission-check contract plus a factory that chooses an implementation from BuildProvider's SDK
 * version.
 */
package com.garvimex.base.helper;

import android.content.Context;
import android.os.Build;

import com.garnenex.common.provider.BuildProvider;

public interface PermissionHelper {
  boolean isPermissionGranted(String permission);
  boolean isUsagePermissionGranted();

  public static class Factory {

    private Factory() {
    }

    public static PermissionHelper create(Context context) {
      BuildProvider buildProvider = BuildProvider.Factory.create();
      // Checked newest first, so API 23+ gets the Marshmallow helper, 21 and 22 get the AppOps
      // helper, and older versions get the default, which always reports usage access missing.
      if (buildProvider.getSdkVersion() >= Build.VERSION_CODES.M) {
        return new MarshmallowPermissionHelper(context);
      }

      if (buildProvider.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
        return new AppOpsPermissionHelper(context);
      }

      return new DefaultPermissionHelper(context);
    }
  }
}
