/*
 * Contract a usage-tab presenter drives: a loading state, a storage summary, a per-type usage
 * breakdown, and access to the clear-cache button.
 */
package com.garnenex.storage.manager.usage.ui;

import android.widget.Button;

import com.garnenex.storage.manager.common.ui.StorageTabView;
import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.garvimex.alerts.data.model.DeviceStorage;

public interface UsageTabView extends StorageTabView {
    void setStateToLoading();
    void showStorage(DeviceStorage storage);
    void showStorageUsage(DeviceStorage storage, StorageUsage usage);
    Button getClearCacheButton();
}
