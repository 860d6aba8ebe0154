package com.garnenex.diagnostic.history;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.deviceupdate.module.DeviceModule;
import com.garnenex.base.data.model.DeviceUpdateRequest;

/**
 * Sends with each device update whether the user has diagnostics on; registered while the
 * diagnostic support feature is.
 */
public final class DiagnosticStatusListener extends DeviceModule {

    public DiagnosticStatusListener() {
    }

    @Override
    public void updateRequest(Context context, DeviceUpdateRequest request) {
        request.put("diagnostics_enabled", CoreDatabase.getInstance(context).getClientFeatureDao().isEnabled("diagnostic.support"));
    }
}
