/*
 * Shows the low-storage alert with a storage summary, a per-file-type usage breakdown, a button
 * into the storage manager, an Ignore button and a troubleshooting link. bindAlert takes the
 * storage controller from the host, which must be an AlertHost, shows the summary at once and
 * starts an asynchronous usage load. sendViewedAnalytics draws the breakdown once storageUsage is
 * set, from whichever comes first: the load callback or the end of bindAlert.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnenex.base.util.MainThreadObserver;
import com.garnenex.diagnostic.ui.activity.AlertHost;
import com.garnenex.storage.manager.StorageManagerActivity;
import com.garnenex.storage.manager.usage.controller.StorageUsageController;
import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.uscellular.android.R;

public class LowStorageAlertFragment extends AlertFragment {

    /**
     * Null until the usage load delivers a value; both drawing paths read it.
     */
    StorageUsage storageUsage;
    TroubleshootingArticleLinkView troubleshootingArticleLink;
    private LowStorageUsageStatusLayout storageUsageLayout;
    private Button primaryButton;
    private Button moreButton;
    private DeviceStorage deviceStorage;
    private StorageUsageController storageController;

    @Override
    protected final int getLayoutResId() {
        return R.layout.low_storage_alert_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        storageUsageLayout = (LowStorageUsageStatusLayout)root.findViewById(R.id.low_storage_usage_status_layout);
        primaryButton = (Button)root.findViewById(R.id.alert_fragment_primary_button);
        troubleshootingArticleLink = (TroubleshootingArticleLinkView) root
                .findViewById(R.id.troubleshooting_article_link_view);
        moreButton = (Button) root.findViewById(R.id.alert_fragment_more_button);

        return root;
    }

    @Override
    protected final void bindAlert(){
        super.bindAlert();

        // The cast throws ClassCastException unless the hosting context implements AlertHost.
        storageController = ((AlertHost)hostContext).getUsageStorage();

        deviceStorage = storageController.getDeviceStorage();

        // The value can arrive after the fragment is detached, so it is always stored but only
        // drawn while isAdded is true.
        storageController.loadUsage(new MainThreadObserver<StorageUsage>() {
            @Override
            protected final void onValue(StorageUsage value) {
                storageUsage = value;
                if(isAdded()) {
                    sendViewedAnalytics();
                }
            }
        });

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackEvent("Low Storage", "Display junk cleaner");
                Intent intent = new Intent(hostContext, StorageManagerActivity.class);
                intent.putExtra("tab", 1);
                hostContext.startActivity(intent);
            }
        });

        moreButton.setText(R.string.ignore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                confirmIgnore("Low Storage");
            }
        });

        troubleshootingArticleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackArticleOpen("Low Storage");
                openArticle("low-storage");
            }
        });

        storageUsageLayout.showStorageSummary(deviceStorage);

        // Covers usage that is already set when bindAlert reaches this point, for example because
        // onValue ran during loadUsage or an earlier bind. Otherwise the callback draws it later.
        if(storageUsage != null) {
            sendViewedAnalytics();
        }
    }

    /**
     * Despite its name, it only draws the file-type breakdown from the stored device storage and
     * usage.
     */
    final void sendViewedAnalytics() {
        storageUsageLayout.setFileTypeUsage(deviceStorage, storageUsage);
    }
}
