/*
 * Removes this app's device administrator registration when it is active. The policy manager and
 * the admin component are resolved once at creation, so clean needs no context.
 */
package com.garnenex.base.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

public final class DeviceAdminRemover implements Cleanable {

  private final DevicePolicyManager policyManager;
  private final ComponentName adminComponent;

  private DeviceAdminRemover(
      final DevicePolicyManager policyManager,
      final ComponentName adminComponent) {
    this.policyManager = policyManager;
    this.adminComponent = adminComponent;
  }

  public static DeviceAdminRemover create(final Context context) {
    final DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    // The two-argument ComponentName takes its package from the context, so this names the
    // receiver class inside this app's package.
    final ComponentName adminComponent = new ComponentName(context, "com.garnenex.dm.admin.BaseDeviceAdminReceiver");

    return new DeviceAdminRemover(policyManager, adminComponent);
  }

  @Override
  public void clean() {
    // Checking first lets clean be called again after removal without acting.
    if (policyManager.isAdminActive(adminComponent)) {
      policyManager.removeActiveAdmin(adminComponent);
    }
  }

}
