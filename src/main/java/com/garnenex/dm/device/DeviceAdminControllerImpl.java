package com.garnenex.dm.device;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.dm.admin.BaseDeviceAdminReceiver;

/**
 * Device administration through DevicePolicyManager, with BaseDeviceAdminReceiver as the admin
 * component.
 */
public final class DeviceAdminControllerImpl implements DeviceAdminController {

    private final Context context;
    private final DevicePolicyManager policyManager;
    private final ComponentName adminComponent;

    public DeviceAdminControllerImpl(Context context) {
        this.context = context;
        this.policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.adminComponent = new ComponentName(context, BaseDeviceAdminReceiver.class);
    }

    @Override
    public final boolean isAdminActive() {
        return policyManager != null && policyManager.isAdminActive(adminComponent);
    }

    @Override
    public final void requestAdminActivation(String explanation) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public final boolean removeAdmin() {
        if (!isAdminActive()) {
            return true;
        }
        try {
            policyManager.removeActiveAdmin(adminComponent);
            return true;
        } catch (SecurityException e) {
            CrashReporter.getInstance().logError("Could not remove device admin", e);
            return false;
        }
    }

    @Override
    public final void lockNow() {
        if (isAdminActive()) {
            policyManager.lockNow();
        }
    }

    @Override
    public final void wipeDevice(boolean wipeExternalStorage) {
        policyManager.wipeData(wipeExternalStorage ? DevicePolicyManager.WIPE_EXTERNAL_STORAGE : 0);
    }
}
