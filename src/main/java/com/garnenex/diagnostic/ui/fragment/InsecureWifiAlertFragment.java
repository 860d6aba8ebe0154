/*
 * Presents the insecure Wi-Fi alert. The primary button opens the insecure-wi-fi troubleshooting
 * article, and the more button opens a confirmation dialog naming the network. Confirming records
 * an action, asks the alerts API to ignore this alert and closes the overlay; cancelling only
 * dismisses the dialog. bindAlert fills alertsApi and networkName, which the dialog handlers read
 * later when the user taps.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnenex.base.util.CrashReporter;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.alerts.InsecureWifiAlert;
import com.garvimex.uscellular.android.R;

public class InsecureWifiAlertFragment extends AlertFragment {

    /**
     * Set from the alert only when it is an InsecureWifiAlert; otherwise it stays null.
     */
    String networkName;
    AlertsApi alertsApi;
    NetworkInfo networkInfo;

    private Button primaryButton;
    private Button moreButton;

    @Override
    protected final int getLayoutResId() {
        return R.layout.insecure_wifi_alert_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        primaryButton = (Button) root.findViewById(R.id.alert_fragment_primary_button);
        moreButton = (Button) root.findViewById(R.id.alert_fragment_more_button);

        return root;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();

        // Fetched before any click can happen, since the OK handler calls ignore on it.
        alertsApi = GarviMexApi.getInstance(getContext()).getAlertsApi();

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackEvent("Insecure Wi-Fi", "Troubleshooting article");
                openArticle("insecure-wi-fi");
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The {network_name} placeholder is replaced with networkName, which is assigned
                // further down in bindAlert; that still happens before any tap reaches this
                // handler.
                builder.setTitle(getActivity().getResources().getString(R.string.whitelist_network_dialog_title))
                        .setMessage(getActivity().getResources().getString(R.string.whitelist_netowrk_dialog_message).replace("{network_name}", networkName))
                        .setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // If ignore throws, the error is logged and closeOverlay is
                                // skipped, so the alert stays open.
                                try {
                                    trackAction("Insecure Wi-Fi", "Alert ignored");
                                    alertsApi.ignore(alert);
                                    closeOverlay();
                                } catch (AlertsApi.AlertException e) {
                                    CrashReporter.getInstance().logError("Failed to store insecure white listed networks", e);
                                }

                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create();
                builder.show();
            }
        });

        if (alert instanceof InsecureWifiAlert) {
            networkName = ((InsecureWifiAlert) alert).getNetworkName();
        }

        // Reads the currently active network from the system connectivity service; the result is
        // null when no network is active.
        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        networkInfo = connManager.getActiveNetworkInfo();

    }

}
