/*
 * Bundles a PreferenceHelper and a DataUsageProvider, both built from the same Context at
 * construction, into public fields that callers can share.
 */
package com.garvimex.base.data.migration;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;
import com.garvimex.base.data.device.DataUsageProvider;
import com.garvimex.base.data.device.DataUsageSource;

public final class DataStores {
    public PreferenceHelper preferences;
    public DataUsageSource settingsStore;

    public DataStores(final Context context) {
        preferences = new PreferenceHelper(context);
        settingsStore = new DataUsageProvider(context);
    }
}
