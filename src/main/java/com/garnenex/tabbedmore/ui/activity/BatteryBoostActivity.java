/*
 * Shows five battery-saving toggles: silent mode, screen timeout, brightness, Wi-Fi and Bluetooth.
 * Each toggle pairs a BoostFeature, which changes the device setting, with a control view that
 * shows its state. When the user flips a toggle, its listener either applies the change or, if the
 * needed system permission is missing, stores the wanted direction in a Maybe field and opens the
 * system permission screen; onResume later replays and clears any stored request. Each setting's
 * state is fetched in onResume and again whenever its observer fires, and every status callback
 * updates its control and decides again whether the boost-all button stays enabled. Observers run
 * only between onResume and onPause, and pending requests survive recreation through
 * onSaveInstanceState.
 */
package com.garnenex.tabbedmore.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.Button;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.batteryboost.api.BluetoothBoost;
import com.garnenex.batteryboost.api.BoostFeature;
import com.garnenex.batteryboost.api.ScreenBrightnessBoost;
import com.garnenex.batteryboost.api.ScreenTimeoutBoost;
import com.garnenex.batteryboost.api.SilentModeBoost;
import com.garnenex.batteryboost.api.WiFiBoost;
import com.garnenex.batteryboost.preferences.BoostPreferences;
import com.garnenex.batteryboost.ui.control.BatteryBoostControl;
import com.garnenex.batteryboost.ui.control.BluetoothBatteryBoostControl;
import com.garnenex.batteryboost.ui.control.BrightnessBatteryBoostControl;
import com.garnenex.batteryboost.ui.control.SilentModeBatteryBoostControl;
import com.garnenex.batteryboost.ui.control.TimeoutBatteryBoostControl;
import com.garnenex.batteryboost.ui.control.WifiBatteryBoostControl;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.UICallback;
import com.garnenex.diagnostic.data.collectors.AudioChangeReceiver;
import com.garnenex.diagnostic.data.collectors.BluetoothStateReceiver;
import com.garnenex.diagnostic.data.collectors.BrightnessObserver;
import com.garnenex.diagnostic.data.collectors.CallbackReceiver;
import com.garnenex.diagnostic.data.collectors.ScreenTimeoutObserver;
import com.garnenex.diagnostic.data.collectors.WifiStateReceiver;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.GarviMexApi;
import com.garvimex.tools.BatteryBoost;
import com.garvimex.tools.BatteryBoostApi;
import com.garvimex.uscellular.android.R;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Shared state runs through the fields below: listeners and callbacks read and write the pending
 * requests and controls, and every path that changes a setting ends by recomputing the boost-all
 * button.
 */
public class BatteryBoostActivity extends BaseActionBarActivity {

    /**
     * Bundle keys for the four pending requests. A key is written only when its request holds a
     * value, so an absent key on restore means no request, not false.
     */
    private static final String KEY_SILENT_MODE_CHANGE_REQUEST = "silent_mode_change_request";
    private static final String KEY_TIMEOUT_CHANGE_REQUEST = "screen_timeout_change_request";
    private static final String KEY_BRIGHTNESS_CHANGE_REQUEST = "screen_brightness_change_request";
    private static final String KEY_WIFI_CHANGE_REQUEST = "wifi_mode_change_request";

    /**
     * Started in onResume and stopped in onPause; each observer's only effect here is to call one
     * refresh callback, which fetches a single feature's state again. This one feeds
     * writeSettingsCallback, which fetches silent mode.
     */
    private CallbackReceiver writeSettingsObserver;
    private CallbackReceiver timeoutObserver;
    private CallbackReceiver brightnessObserver;
    private CallbackReceiver wifiObserver;
    /**
     * Null when the device has no Bluetooth adapter, so every use below is guarded by
     * bluetoothAvailable.
     */
    private CallbackReceiver bluetoothObserver;

    /**
     * Silent mode, Wi-Fi and Bluetooth report a bare status; timeout pairs its status with a Long
     * and brightness with an Integer, which the status callbacks pass on to the controls.
     */
    private BoostFeature<BatteryBoost.Status> silentModeBoost;
    private BoostFeature<Pair<BatteryBoost.Status, Long>> timeoutBoost;
    private BoostFeature<Pair<BatteryBoost.Status, Integer>> brightnessBoost;
    private BoostFeature<BatteryBoost.Status> wifiBoost;
    private BoostFeature<BatteryBoost.Status> bluetoothBoost;

    /**
     * Set once in onCreate from whether BluetoothAdapter.getDefaultAdapter() returns an adapter;
     * it gates every Bluetooth fetch, boost, listener and observer.
     */
    private boolean bluetoothAvailable;

    private SilentModeBatteryBoostControl silentModeControl;
    private TimeoutBatteryBoostControl timeoutControl;
    private BrightnessBatteryBoostControl brightnessControl;
    private WifiBatteryBoostControl wifiControl;
    private BluetoothBatteryBoostControl bluetoothControl;
    private Button boostAllButton;
    private TroubleshootingArticleLinkView troubleshootingLink;

    /**
     * Stores whether the Wi-Fi attention dialog has been shown, so that dialog appears only on the
     * first Wi-Fi boost.
     */
    private BoostPreferences wifiSettingsHelper;

    /**
     * Pending change requests: nothing means none, just(true) a boost and just(false) an unboost.
     * They are set when a toggle lacks a permission, replayed and cleared in onResume, and saved
     * in onSaveInstanceState.
     */
    private Maybe<Boolean> silentModeChangeRequest;
    private Maybe<Boolean> timeoutChangeRequest;
    private Maybe<Boolean> brightnessChangeRequest;
    private Maybe<Boolean> wifiChangeRequest;

    @Override
    protected String getAnalyticsId() {
        return "battery_boost";
    }

    /**
     * Silent mode is not checked with canWriteSettings. The boost is attempted, and a
     * SecurityException is taken as missing notification-policy access, so the direction is stored
     * and the system notification policy access screen is opened.
     */
    private BatteryBoostControl.BoostToggleListener silentModeListener = new BatteryBoostControl.BoostToggleListener() {
        @Override
        public void onBoost() {
            try {
                silentModeBoost.boost();
                // Recomputed after every change, so boost-all becomes disabled once all controls
                // report boosted.
                boostAllButton.setEnabled(hasUnboostedControl());
            } catch (SecurityException e) {
                // Stored before leaving so onResume, which runs again on return from the settings
                // screen, can retry the boost.
                silentModeChangeRequest = Maybe.just(true);
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
            }
        }

        @Override
        public void onUnboost() {
            try {
                silentModeBoost.unboost();
                boostAllButton.setEnabled(hasUnboostedControl());
            } catch (SecurityException e) {
                // Same as onBoost but stores false, so the replay in onResume calls unboost.
                silentModeChangeRequest = Maybe.just(false);
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
            }
        }
    };

    /**
     * Fired by writeSettingsObserver. The Void result is ignored; it only starts a fresh
     * silent-mode fetch, whose answer arrives in silentModeStatusCallback.
     */
    private UICallback<Void> writeSettingsCallback = new UICallback<Void>() {
        @Override
        protected void onComplete(Void result) {
            silentModeBoost.fetchState(silentModeStatusCallback);
        }
    };

    /**
     * Statuses other than BOOSTED and UNBOOSTED leave the control unchanged, but the boost-all
     * button is recomputed either way.
     */
    private UICallback<BatteryBoost.Status> silentModeStatusCallback = new UICallback<BatteryBoost.Status>() {
        @Override
        protected void onComplete(BatteryBoost.Status result) {
            switch (result) {
                case BOOSTED:
                    silentModeControl.setBoosted();
                    break;
                case UNBOOSTED:
                    silentModeControl.setUnboosted();
                    break;
            }

            boostAllButton.setEnabled(hasUnboostedControl());
        }
    };

    /**
     * Checks the write-settings permission before changing anything rather than catching an
     * exception. Without it, the system screen opens and the direction is kept for onResume.
     */
    private BatteryBoostControl.BoostToggleListener timeoutListener = new BatteryBoostControl.BoostToggleListener() {
        @Override
        public void onBoost() {
            if (canWriteSettings()) {
                timeoutBoost.boost();
                boostAllButton.setEnabled(hasUnboostedControl());
            } else {
                openWriteSettingsScreen();
                // Setting the request after startActivity still works, because onSaveInstanceState
                // and onResume run later on the main thread, after this handler returns.
                timeoutChangeRequest = Maybe.just(true);
            }
        }

        @Override
        public void onUnboost() {
            if (canWriteSettings()) {
                timeoutBoost.unboost();
                boostAllButton.setEnabled(hasUnboostedControl());
            } else {
                openWriteSettingsScreen();
                timeoutChangeRequest = Maybe.just(false);
            }
        }
    };

    /**
     * Called by timeoutObserver when the timeout changes; it fetches the status again instead of
     * deriving it from the notification.
     */
    private UICallback<Void> timeoutRefreshCallback = new UICallback<Void>() {
        @Override
        protected void onComplete(Void result) {
            timeoutBoost.fetchState(timeoutStatusCallback);
        }
    };

    /**
     * result.first selects the branch and result.second is passed in both cases; for example,
     * (BOOSTED, 15000L) calls setBoosted(15000L) and (UNBOOSTED, 60000L) calls
     * setUnboosted(60000L).
     */
    private UICallback<Pair<BatteryBoost.Status, Long>> timeoutStatusCallback = new UICallback<Pair<BatteryBoost.Status, Long>>() {
        @Override
        protected void onComplete(Pair<BatteryBoost.Status, Long> result) {
            switch (result.first) {
                case BOOSTED:
                    timeoutControl.setBoosted(result.second);
                    break;
                case UNBOOSTED:
                    timeoutControl.setUnboosted(result.second);
                    break;
            }

            boostAllButton.setEnabled(hasUnboostedControl());
        }
    };

    /**
     * Same permission pattern as the timeout listener, with its own pending request field.
     */
    private BatteryBoostControl.BoostToggleListener brightnessListener = new BatteryBoostControl.BoostToggleListener() {
        @Override
        public void onBoost() {
            if (canWriteSettings()) {
                brightnessBoost.boost();
                boostAllButton.setEnabled(hasUnboostedControl());
            } else {
                openWriteSettingsScreen();
                brightnessChangeRequest = Maybe.just(true);
            }
        }

        @Override
        public void onUnboost() {
            if (canWriteSettings()) {
                brightnessBoost.unboost();
                boostAllButton.setEnabled(hasUnboostedControl());
            } else {
                openWriteSettingsScreen();
                brightnessChangeRequest = Maybe.just(false);
            }
        }
    };

    private UICallback<Void> brightnessRefreshCallback = new UICallback<Void>() {
        @Override
        protected void onComplete(Void result) {
            brightnessBoost.fetchState(brightnessStatusCallback);
        }
    };

    /**
     * Unlike timeout, the Integer reaches the control only when UNBOOSTED; a boosted control is
     * set without a value.
     */
    private UICallback<Pair<BatteryBoost.Status, Integer>> brightnessStatusCallback = new UICallback<Pair<BatteryBoost.Status, Integer>>() {
        @Override
        protected void onComplete(Pair<BatteryBoost.Status, Integer> result) {
            switch (result.first) {
                case BOOSTED:
                    brightnessControl.setBoosted();
                    break;
                case UNBOOSTED:
                    brightnessControl.setUnboosted(result.second);
                    break;
            }

            boostAllButton.setEnabled(hasUnboostedControl());
        }
    };

    /**
     * On the first Wi-Fi boost, the dialog is shown and the flag is stored before the user
     * answers. Later boosts therefore skip the dialog even if this one is declined or cancelled,
     * and the boost itself happens in wifiConfirmListener.
     */
    private BatteryBoostControl.BoostToggleListener wifiListener = new BatteryBoostControl.BoostToggleListener() {
        @Override
        public void onBoost() {
            if (canWriteSettings()) {
                if (!wifiSettingsHelper.isWifiAttentionShown()) {
                    wifiSettingsHelper.markWifiAttentionShown();
                    wifiControl.showAttentionDialog(wifiConfirmListener, wifiDeclineListener, wifiCancelListener);
                } else {
                    wifiBoost.boost();
                    boostAllButton.setEnabled(hasUnboostedControl());
                }
            } else {
                openWriteSettingsScreen();
                wifiChangeRequest = Maybe.just(true);
            }
        }

        @Override
        public void onUnboost() {
            if (canWriteSettings()) {
                // Unboosting needs no dialog, only the write-settings permission.
                wifiBoost.unboost();
                boostAllButton.setEnabled(hasUnboostedControl());
            } else {
                openWriteSettingsScreen();
                wifiChangeRequest = Maybe.just(false);
            }
        }
    };

    /**
     * Applies the boost that the attention dialog held back.
     */
    private DialogInterface.OnClickListener wifiConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            wifiBoost.boost();
            boostAllButton.setEnabled(hasUnboostedControl());
        }
    };

    /**
     * Sets the control back to unboosted and enables it again. Boost-all disables the Wi-Fi
     * control right after calling onBoost, which may have just opened this dialog.
     */
    private DialogInterface.OnClickListener wifiDeclineListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            wifiControl.setUnboosted();
            wifiControl.setEnabled(true);
            boostAllButton.setEnabled(hasUnboostedControl());
        }
    };

    /**
     * A cancelled dialog, for example dismissed with back, is handled exactly like a decline.
     */
    private DialogInterface.OnCancelListener wifiCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public final void onCancel(DialogInterface dialog) {
            wifiControl.setUnboosted();
            wifiControl.setEnabled(true);
            boostAllButton.setEnabled(hasUnboostedControl());
        }
    };

    private UICallback<Void> wifiRefreshCallback = new UICallback<Void>() {
        @Override
        protected void onComplete(Void result) {
            wifiBoost.fetchState(wifiStatusCallback);
        }
    };

    /**
     * Wi-Fi and Bluetooth also report in-between states: BOOSTING and UNBOOSTING show the target
     * position with the control disabled, until a later fetch reports BOOSTED or UNBOOSTED and
     * enables it again.
     */
    private UICallback<BatteryBoost.Status> wifiStatusCallback = new UICallback<BatteryBoost.Status>() {
        @Override
        protected void onComplete(BatteryBoost.Status result) {
            switch (result) {
                case BOOSTED:
                    wifiControl.setBoosted();
                    wifiControl.setEnabled(true);
                    break;
                case UNBOOSTED:
                    wifiControl.setUnboosted();
                    wifiControl.setEnabled(true);
                    break;
                case BOOSTING:
                    wifiControl.setBoosted();
                    wifiControl.setEnabled(false);
                    break;
                case UNBOOSTING:
                    wifiControl.setUnboosted();
                    wifiControl.setEnabled(false);
                    break;
            }

            boostAllButton.setEnabled(hasUnboostedControl());
        }
    };

    /**
     * Without an adapter, both directions do nothing; this listener is then never attached and
     * boost-all skips Bluetooth.
     */
    private BatteryBoostControl.BoostToggleListener bluetoothListener = new BatteryBoostControl.BoostToggleListener() {
        @Override
        public void onBoost() {
            if (bluetoothAvailable) {
                bluetoothBoost.boost();
                boostAllButton.setEnabled(hasUnboostedControl());
            }
        }

        @Override
        public void onUnboost() {
            if (bluetoothAvailable) {
                bluetoothBoost.unboost();
                boostAllButton.setEnabled(hasUnboostedControl());
            }
        }
    };

    /**
     * Uses the same availability check that decides whether the Bluetooth observer exists at all.
     */
    private UICallback<Void> bluetoothRefreshCallback = new UICallback<Void>() {
        @Override
        protected void onComplete(Void result) {
            if (bluetoothAvailable) {
                bluetoothBoost.fetchState(bluetoothStatusCallback);
            }
        }
    };

    /**
     * Follows the same four-state mapping as the Wi-Fi callback.
     */
    private UICallback<BatteryBoost.Status> bluetoothStatusCallback = new UICallback<BatteryBoost.Status>() {
        @Override
        protected void onComplete(BatteryBoost.Status result) {
            switch (result) {
                case BOOSTED:
                    bluetoothControl.setBoosted();
                    bluetoothControl.setEnabled(true);
                    break;
                case UNBOOSTED:
                    bluetoothControl.setUnboosted();
                    bluetoothControl.setEnabled(true);
                    break;
                case BOOSTING:
                    bluetoothControl.setBoosted();
                    bluetoothControl.setEnabled(false);
                    break;
                case UNBOOSTING:
                    bluetoothControl.setUnboosted();
                    bluetoothControl.setEnabled(false);
                    break;
            }

            boostAllButton.setEnabled(hasUnboostedControl());
        }
    };

    /**
     * Boosts every control that is not yet boosted and disables each one it acts on. Only the
     * Wi-Fi and Bluetooth status callbacks call setEnabled again afterwards.
     */
    private View.OnClickListener boostAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsHelper.getAnalyticsTracker(FlowManager.getContext()).track(new Analytic.Builder()
                    .withEvent(Analytic.Event.BOOST_ALL_TAPPED)
                    .build());

            // The permission is checked here instead of letting the listener open the settings
            // screen. That way, one screen is opened at the end for all settings that need it,
            // rather than one per control.
            if (!wifiControl.isBoosted()) {
                if (canWriteSettings()) {
                    wifiListener.onBoost();
                    wifiControl.setEnabled(false);
                } else {
                    wifiChangeRequest = Maybe.just(true);
                }
            }

            // Skipped without an adapter, so the hidden Bluetooth control is never boosted or
            // disabled.
            if (bluetoothAvailable && !bluetoothControl.isBoosted()) {
                bluetoothListener.onBoost();
                bluetoothControl.setEnabled(false);
            }

            // Without notification-policy access, this path stores a pending silent-mode boost and
            // opens the policy access screen.
            if (!silentModeControl.isBoosted()) {
                try {
                    silentModeListener.onBoost();
                    silentModeControl.setEnabled(false);
                } catch (SecurityException e) {
                    silentModeChangeRequest = Maybe.just(true);
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                }
            }

            // For example, if write-settings is missing and timeout and brightness are unboosted,
            // both requests become just(true), a single settings screen opens below, and onResume
            // applies both on return.
            if (!timeoutControl.isBoosted()) {
                if (canWriteSettings()) {
                    timeoutListener.onBoost();
                    timeoutControl.setEnabled(false);
                } else {
                    timeoutChangeRequest = Maybe.just(true);
                }
            }

            if (!brightnessControl.isBoosted()) {
                if (canWriteSettings()) {
                    brightnessListener.onBoost();
                    brightnessControl.setEnabled(false);
                } else {
                    brightnessChangeRequest = Maybe.just(true);
                }
            }

            // Pending requests are applied in onResume once write-settings permission is granted
            if (timeoutChangeRequest.hasValue() || brightnessChangeRequest.hasValue() || wifiChangeRequest.hasValue()) {
                openWriteSettingsScreen();
            }

            // Disabled even when some changes are only pending; onResume and the status callbacks
            // recompute it later through hasUnboostedControl.
            boostAllButton.setEnabled(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_boost_activity_layout);

        // Restores requests saved before recreation, for example when the process is killed while
        // the user is on a system settings screen. A missing key gives nothing.
        silentModeChangeRequest = savedInstanceState != null && savedInstanceState.containsKey(KEY_SILENT_MODE_CHANGE_REQUEST)
                ? Maybe.just(savedInstanceState.getBoolean(KEY_SILENT_MODE_CHANGE_REQUEST))
                : Maybe.<Boolean>nothing();
        timeoutChangeRequest = savedInstanceState != null && savedInstanceState.containsKey(KEY_TIMEOUT_CHANGE_REQUEST)
                ? Maybe.just(savedInstanceState.getBoolean(KEY_TIMEOUT_CHANGE_REQUEST))
                : Maybe.<Boolean>nothing();
        brightnessChangeRequest = savedInstanceState != null && savedInstanceState.containsKey(KEY_BRIGHTNESS_CHANGE_REQUEST)
                ? Maybe.just(savedInstanceState.getBoolean(KEY_BRIGHTNESS_CHANGE_REQUEST))
                : Maybe.<Boolean>nothing();
        wifiChangeRequest = savedInstanceState != null && savedInstanceState.containsKey(KEY_WIFI_CHANGE_REQUEST)
                ? Maybe.just(savedInstanceState.getBoolean(KEY_WIFI_CHANGE_REQUEST))
                : Maybe.<Boolean>nothing();

        wifiSettingsHelper = new BoostPreferences(this);

        // All five features wrap the same BatteryBoostApi instance.
        BatteryBoostApi batteryBoostApi = GarviMexApi.getInstance(this).getBatteryBoostApi();
        silentModeBoost = new SilentModeBoost(batteryBoostApi);
        timeoutBoost = new ScreenTimeoutBoost(batteryBoostApi);
        brightnessBoost = new ScreenBrightnessBoost(batteryBoostApi);
        wifiBoost = new WiFiBoost(batteryBoostApi);
        bluetoothBoost = new BluetoothBoost(batteryBoostApi);

        // With no adapter there is no Bluetooth observer, listener or fetch, and the control is
        // hidden below.
        bluetoothAvailable = BluetoothAdapter.getDefaultAdapter() != null;

        // Observers are created here but start listening only in onResume; each sends changes to
        // its refresh callback, which fetches state again.
        writeSettingsObserver = new AudioChangeReceiver(this, writeSettingsCallback);
        timeoutObserver = new ScreenTimeoutObserver(getContentResolver(), timeoutRefreshCallback);
        brightnessObserver = new BrightnessObserver(getContentResolver(), brightnessRefreshCallback);
        wifiObserver = new WifiStateReceiver(this, wifiRefreshCallback);

        if (bluetoothAvailable) {
            bluetoothObserver = new BluetoothStateReceiver(this, bluetoothRefreshCallback);
        } else {
            bluetoothObserver = null;
        }

        // These casts assume the layout defines each id with the matching control type; a mismatch
        // throws ClassCastException when the screen is created.
        silentModeControl = (SilentModeBatteryBoostControl) findViewById(R.id.boost_control_silent_mode);
        silentModeControl.addListener(silentModeListener);

        timeoutControl = (TimeoutBatteryBoostControl) findViewById(R.id.boost_control_timeout);
        timeoutControl.addListener(timeoutListener);

        brightnessControl = (BrightnessBatteryBoostControl) findViewById(R.id.boost_control_brightness);
        brightnessControl.addListener(brightnessListener);

        wifiControl = (WifiBatteryBoostControl) findViewById(R.id.boost_control_wifi);
        wifiControl.addListener(wifiListener);

        bluetoothControl = (BluetoothBatteryBoostControl) findViewById(R.id.boost_control_bluetooth);
        if (bluetoothAvailable) {
            bluetoothControl.addListener(bluetoothListener);
        } else {
            // Hidden rather than removed, so hasUnboostedControl can still read it.
            bluetoothControl.setVisibility(View.GONE);
        }

        boostAllButton = (Button) findViewById(R.id.boost_all_button);
        boostAllButton.setOnClickListener(boostAllListener);

        troubleshootingLink = (TroubleshootingArticleLinkView) findViewById(R.id.troubleshooting_article_link_view);
        troubleshootingLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TroubleshootingArticleActivity.startById(BatteryBoostActivity.this, "low-battery");
            }
        });
    }

    /**
     * Runs on first display and on every return from the permission screens. It refreshes every
     * control, then starts the observers, then replays pending requests.
     */
    @Override
    public void onResume() {
        super.onResume();

        silentModeBoost.fetchState(silentModeStatusCallback);
        timeoutBoost.fetchState(timeoutStatusCallback);
        brightnessBoost.fetchState(brightnessStatusCallback);
        wifiBoost.fetchState(wifiStatusCallback);

        if (bluetoothAvailable) {
            bluetoothBoost.fetchState(bluetoothStatusCallback);
        }

        // Based on the controls as they are now; fetches may finish later, and each callback
        // recomputes this value.
        boostAllButton.setEnabled(hasUnboostedControl());

        writeSettingsObserver.start();
        timeoutObserver.start();
        brightnessObserver.start();
        wifiObserver.start();

        if (bluetoothAvailable) {
            bluetoothObserver.start();
        }

        // Each pending request is used once: it is cleared after the attempt whether or not it
        // succeeded, so a denied permission does not send the user back to the settings screen
        // again.
        if (silentModeChangeRequest.hasValue()) {
            try {
                if (silentModeChangeRequest.getValue()) {
                    silentModeBoost.boost();
                } else {
                    silentModeBoost.unboost();
                }

                boostAllButton.setEnabled(hasUnboostedControl());
            } catch (SecurityException e) {
                // noop
            }

            // Also cleared when the SecurityException above was ignored, so the request is dropped
            // while access is still missing.
            silentModeChangeRequest = Maybe.nothing();
        }

        // If write-settings is still not granted, the request is dropped without opening the
        // screen again.
        if (timeoutChangeRequest.hasValue()) {
            if (canWriteSettings()) {
                if (timeoutChangeRequest.getValue()) {
                    timeoutBoost.boost();
                } else {
                    timeoutBoost.unboost();
                }

                boostAllButton.setEnabled(hasUnboostedControl());
            }

            timeoutChangeRequest = Maybe.nothing();
        }

        if (brightnessChangeRequest.hasValue()) {
            if (canWriteSettings()) {
                if (brightnessChangeRequest.getValue()) {
                    brightnessBoost.boost();
                } else {
                    brightnessBoost.unboost();
                }

                boostAllButton.setEnabled(hasUnboostedControl());
            }

            brightnessChangeRequest = Maybe.nothing();
        }

        // A replayed Wi-Fi boost goes through the same first-time attention dialog as the toggle;
        // an unboost is applied directly.
        if (wifiChangeRequest.hasValue()) {
            if (canWriteSettings()) {
                if (wifiChangeRequest.getValue()) {
                    if (!wifiSettingsHelper.isWifiAttentionShown()) {
                        wifiSettingsHelper.markWifiAttentionShown();
                        wifiControl.showAttentionDialog(wifiConfirmListener, wifiDeclineListener, wifiCancelListener);
                    } else {
                        wifiBoost.boost();
                    }
                } else {
                    wifiBoost.unboost();
                }

                boostAllButton.setEnabled(hasUnboostedControl());
            }

            wifiChangeRequest = Maybe.nothing();
        }
    }

    /**
     * True if any of the five controls is not boosted; for example, four boosted controls and
     * Wi-Fi unboosted give true and keep boost-all enabled. The hidden Bluetooth control also
     * counts when there is no adapter.
     */
    private boolean hasUnboostedControl() {
        return !silentModeControl.isBoosted()
                || !timeoutControl.isBoosted()
                || !brightnessControl.isBoosted()
                || !wifiControl.isBoosted()
                || !bluetoothControl.isBoosted();
    }

    /**
     * Mirrors onResume, so observers listen only while the screen is in the foreground; the
     * Bluetooth guard matches the null observer.
     */
    @Override
    public void onPause() {
        super.onPause();

        writeSettingsObserver.stop();
        timeoutObserver.stop();
        brightnessObserver.stop();
        wifiObserver.stop();

        if (bluetoothAvailable) {
            bluetoothObserver.stop();
        }
    }

    /**
     * Settings.System.canWrite exists only from API 23 (M); below that, this method always returns
     * true.
     */
    private boolean canWriteSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? Settings.System.canWrite(this)
                : true;
    }

    /**
     * The package URI takes the system modify-settings screen directly to this app's entry.
     */
    private void openWriteSettingsScreen() {
        startActivity(new Intent(
                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)));
    }

    /**
     * Only requests that hold a value are written, so onCreate's containsKey check can tell no
     * request apart from a false one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (silentModeChangeRequest.hasValue()) {
            outState.putBoolean(KEY_SILENT_MODE_CHANGE_REQUEST, silentModeChangeRequest.getValue());
        }

        if (timeoutChangeRequest.hasValue()) {
            outState.putBoolean(KEY_TIMEOUT_CHANGE_REQUEST, timeoutChangeRequest.getValue());
        }

        if (brightnessChangeRequest.hasValue()) {
            outState.putBoolean(KEY_BRIGHTNESS_CHANGE_REQUEST, brightnessChangeRequest.getValue());
        }

        if (wifiChangeRequest.hasValue()) {
            outState.putBoolean(KEY_WIFI_CHANGE_REQUEST, wifiChangeRequest.getValue());
        }
    }
}
