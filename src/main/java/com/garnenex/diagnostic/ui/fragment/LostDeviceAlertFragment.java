/*
 * Shows the lost-device alert with a primary button that opens the lost-device setup screen, an
 * Ignore button and a troubleshooting link. While resumed, the fragment listens for
 * location-provider changes. Each such change, and every resume after the first, registers the
 * lost-device alert as active. If that returns 0, it shows a toast and closes the overlay. The
 * receiver is registered in onResume and unregistered in onPause, so it is live only between the
 * two.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.dm.alert.LostDeviceAlert;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.uscellular.android.R;

public class LostDeviceAlertFragment extends AlertFragment {

    TroubleshootingArticleLinkView troubleshootingArticleLink;
    private Button primaryButton;
    private Button moreButton;
    /**
     * True until the first onResume finishes, so the check is skipped when the screen first
     * appears and runs only when the user comes back.
     */
    private boolean firstResume = true;

    @Override
    protected final int getLayoutResId() {
        return R.layout.lost_device_alert_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        primaryButton = (Button)root.findViewById(R.id.alert_fragment_primary_button);
        troubleshootingArticleLink = (TroubleshootingArticleLinkView) root
                .findViewById(R.id.troubleshooting_article_link_view);
        moreButton = (Button) root.findViewById(R.id.alert_fragment_more_button);

        return root;
    }

    @Override
    protected final void bindAlert(){
        super.bindAlert();

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackEvent("Lost Device", "Setup Lost Device");
                ActivityNavigatorFactory.create(hostContext).openLostDevice();
            }
        });
        moreButton.setText(R.string.ignore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                confirmIgnore("Lost Device");
            }
        });

        troubleshootingArticleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackArticleOpen("Lost Device");
                openArticle("lost-device");
            }
        });
    }

    /**
     * Acts on any broadcast that matches the filter given at registration, without looking at the
     * intent.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            sendViewedAnalytics();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Must stay balanced with the unregister in onPause, since every resume registers the same
        // receiver again.
        getActivity().registerReceiver(locationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        if(!firstResume) {
            sendViewedAnalytics();
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(locationReceiver);
    }

    private void sendViewedAnalytics() {
        // The method sends nothing itself. It registers a new LostDeviceAlert marked active; a
        // result of 0 shows the location_enabled toast and closes the overlay, and any other value
        // leaves the screen as it is.
        int result = new LostDeviceAlert(hostContext).markActive(true).register();
        if(result == 0) {
            Toast.makeText(getActivity(), R.string.location_enabled, Toast.LENGTH_SHORT).show();
            closeOverlay();
        }
    }
}
