package com.garnenex.connectivitytest.views;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garnenex.common.util.StringUtils;
import com.garnenex.connectivitytest.listener.StatusListener;
import com.garnenex.connectivitytest.status.ConnectivityErrorType;
import com.garvimex.uscellular.android.R;

/**
 * The network the speed test runs on: a cellular and a Wi-Fi button, and under them a bubble
 * pointing at the chosen one that tells whether it is connecting, connected (with the network's
 * name) or failed (with a button to retry or to open the Wi-Fi settings).
 */
public class ConnectivityStatusControl extends LinearLayout {

    // Connection types, as the bubble and the status views take them.
    private static final int CELLULAR = 0;
    private static final int WIFI = 1;
    private static final int NONE = 3;

    // Bubble states, indexes of its colours.
    private static final int CONNECTING = 0;
    private static final int FAILED = 1;
    private static final int CONNECTED = 2;

    private View cellularButton;
    private View wifiButton;
    private ConnectivityStatusBubbleView bubble;
    private ConnectivityStatusConnectingView connectingView;
    private ConnectivityStatusConnectedView connectedView;
    private ConnectivityStatusErrorView errorView;

    private StatusListener statusListener;
    private int connectionType = NONE;

    public ConnectivityStatusControl(Context context) {
        this(context, null);
    }

    public ConnectivityStatusControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.connectivity_status_control, this);
        cellularButton = findViewById(R.id.connectivity_status_control_cellular);
        wifiButton = findViewById(R.id.connectivity_status_control_wifi);
        bubble = (ConnectivityStatusBubbleView) findViewById(R.id.connectivity_status_control_bubble);
        connectingView = (ConnectivityStatusConnectingView) findViewById(R.id.connectivity_status_control_connecting);
        connectedView = (ConnectivityStatusConnectedView) findViewById(R.id.connectivity_status_control_connected);
        errorView = (ConnectivityStatusErrorView) findViewById(R.id.connectivity_status_control_error);
        showOnly(null);

        cellularButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCellular();
            }
        });
        wifiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWifi();
            }
        });
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void showWifiNetwork(String networkName) {
        showConnected(WIFI, networkName);
    }

    /**
     * @param networkType the kind of connection, shown when the network has no name
     */
    public void showCellularNetwork(String networkName, String networkType) {
        showConnected(CELLULAR, StringUtils.isEmpty(networkName) ? networkType : networkName);
    }

    /**
     * @param errorType one of the ConnectivityErrorType values
     */
    public void showError(int errorType) {
        switch (errorType) {
            case ConnectivityErrorType.CONNECT_FAILED:
            case ConnectivityErrorType.ENABLE_FAILED:
                errorView.setErrorEnabling(connectionType == WIFI ? WIFI : CELLULAR);
                errorView.setHelpButtonOnClickListener(retryListener);
                break;
            case ConnectivityErrorType.NETWORK_UNAVAILABLE:
                errorView.setErrorNoNetworks();
                errorView.setHelpButtonOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
                break;
            default:
                errorView.setErrorReachingServers();
                errorView.setHelpButtonOnClickListener(retryListener);
                break;
        }
        showOnly(errorView);
        bubble.setConnectionType(connectionType == NONE ? CELLULAR : connectionType);
        bubble.setConnectionState(FAILED);
    }

    private final OnClickListener retryListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (connectionType == WIFI) {
                selectWifi();
            } else {
                selectCellular();
            }
        }
    };

    private void selectWifi() {
        showConnecting(WIFI);
        if (statusListener != null) {
            statusListener.onWifiSelected();
        }
    }

    private void selectCellular() {
        showConnecting(CELLULAR);
        if (statusListener != null) {
            statusListener.onCellularSelected();
        }
    }

    private void showConnecting(int type) {
        connectionType = type;
        connectingView.setConnectingTo(type);
        showOnly(connectingView);
        bubble.setConnectionType(type);
        bubble.setConnectionState(CONNECTING);
    }

    private void showConnected(int type, String networkName) {
        connectionType = type;
        connectedView.showConnection(type, networkName);
        showOnly(connectedView);
        bubble.setConnectionType(type);
        bubble.setConnectionState(CONNECTED);
    }

    private void showOnly(View shown) {
        connectingView.setVisibility(shown == connectingView ? VISIBLE : GONE);
        connectedView.setVisibility(shown == connectedView ? VISIBLE : GONE);
        errorView.setVisibility(shown == errorView ? VISIBLE : GONE);
    }

    /**
     * The bubble's arrow points at the middle of the button of each network.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bubble.setArrowPositionOnCellConnection(centerInBubble(cellularButton));
        bubble.setArrowPositionOnWifiConnection(centerInBubble(wifiButton));
    }

    private float centerInBubble(View button) {
        int[] buttonLocation = new int[2];
        int[] bubbleLocation = new int[2];
        button.getLocationInWindow(buttonLocation);
        bubble.getLocationInWindow(bubbleLocation);
        return buttonLocation[0] - bubbleLocation[0] + button.getWidth() / 2f;
    }
}
