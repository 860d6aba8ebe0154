/*
 * Drives the storage usage tab, which opens with its loading indicator and status panel both
 * hidden. A presenter moves it through setStateToLoading and then showStorage or showStorageUsage.
 * Each of those two shows hides the loading indicator and reveals the status panel. getLayoutId
 * names the layout resource for this tab, and the constructor looks up three ids in it.
 */
package com.garnenex.storage.manager.usage.ui;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.Button;

import com.garnenex.diagnostic.ui.fragment.LowStorageUsageStatusLayout;
import com.garnenex.home.ui.control.LoadingLayout;
import com.garnenex.storage.manager.common.ui.StorageManagerBaseTabViewImpl;
import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.uscellular.android.R;

public class StorageManagerUsageTabViewImpl extends StorageManagerBaseTabViewImpl
        implements UsageTabView {

    private LoadingLayout loadingView;
    private LowStorageUsageStatusLayout statusView;
    private Button clearCacheButton;

    public StorageManagerUsageTabViewImpl(Context context) {
        super(context);
        loadingView = (LoadingLayout) findViewById(R.id.storage_manager_tab_usage_loading);
        // Both panels start hidden, so nothing appears until the presenter picks a state.
        loadingView.setVisibility(View.GONE);
        statusView = (LowStorageUsageStatusLayout) findViewById(R.id.storage_manager_tab_usage_status);
        statusView.setVisibility(View.GONE);
        clearCacheButton = (Button) findViewById(R.id.clear_cached_data_button);
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.storage_manager_tab_title_usage);
    }

    @Override
    public void setStateToLoading() {
        // Loading and status are never shown together: each state method sets one visible and the
        // other gone.
        loadingView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    @Override
    public final void showStorage(DeviceStorage storage) {
        loadingView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusView.showStorageSummary(storage);
    }

    @Override
    public final void showStorageUsage(DeviceStorage storage, StorageUsage usage) {
        loadingView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusView.setFileTypeUsage(storage, usage);
    }

    @Override
    @LayoutRes
    protected final int getLayoutId() {
        return R.layout.storage_manager_tab_usage;
    }

    @Override
    public final Button getClearCacheButton() {
        return clearCacheButton;
    }
}
