/*
 * Shows a low-battery alert with a battery-life chart and five toggles (silent mode, screen
 * timeout, brightness, Wi-Fi, Bluetooth) that change device settings to save power. Each toggle
 * pairs a BoostFeature, which reads and changes its setting, with a CallbackReceiver, which
 * reports changes made elsewhere; both feed UICallbacks that refresh the matching control and the
 * boost-all button. A change that needs a system permission opens the matching settings screen and
 * stores the wanted direction in a Maybe field. That field survives recreation through the saved
 * state and is applied once in onResume. A background ChartDataTask builds time/level points from
 * stored snapshots or history and gives them to a web page that draws the chart.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.control.MDWebView;
import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.batteryboost.api.BluetoothBoost;
import com.garnenex.batteryboost.api.BoostFeature;
import com.garnenex.batteryboost.api.ScreenBrightnessBoost;
import com.garnenex.batteryboost.api.ScreenTimeoutBoost;
import com.garnenex.batteryboost.api.SilentModeBoost;
import com.garnenex.batteryboost.api.WiFiBoost;
import com.garnenex.batteryboost.preferences.BoostPreferences;
import com.garnenex.batteryboost.ui.control.BatteryBoostControl;
import com.garnenex.batteryboost.ui.control.BatteryBoostLayout;
import com.garnenex.batteryboost.ui.control.BluetoothBatteryBoostControl;
import com.garnenex.batteryboost.ui.control.BrightnessBatteryBoostControl;
import com.garnenex.batteryboost.ui.control.SilentModeBatteryBoostControl;
import com.garnenex.batteryboost.ui.control.TimeoutBatteryBoostControl;
import com.garnenex.batteryboost.ui.control.WifiBatteryBoostControl;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.diagnostic.data.collectors.AudioChangeReceiver;
import com.garnenex.diagnostic.data.collectors.BluetoothStateReceiver;
import com.garnenex.diagnostic.data.collectors.BrightnessObserver;
import com.garnenex.diagnostic.data.collectors.CallbackReceiver;
import com.garnenex.diagnostic.data.collectors.ScreenTimeoutObserver;
import com.garnenex.diagnostic.data.collectors.WifiStateReceiver;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot;
import com.garnenex.diagnostic.history.BatteryHistory;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.LowBatteryAlert;
import com.garvimex.alerts.alert.LowBatteryAlertController;
import com.garvimex.tools.BatteryBoost;
import com.garvimex.tools.BatteryBoostApi;
import com.garvimex.uscellular.android.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * bindAlert uses troubleshootingLinkView, so onCreateView must run before it. onResume and onPause
 * start and stop the observers that onCreateView creates.
 */
public class LowBatteryAlertFragment extends AlertFragment {

    private BrightnessBatteryBoostControl brightnessControl;
    private WifiBatteryBoostControl wifiControl;
    private BluetoothBatteryBoostControl bluetoothControl;
    /**
     * Remembers whether the one-time Wi-Fi attention dialog was already shown.
     */
    private BoostPreferences writeSettingsHelper;
    /**
     * Direction of a silent-mode change that waits for notification policy access: just(true) to
     * boost, just(false) to unboost, nothing when no change is waiting. onSaveInstanceState saves
     * it and onResume uses it up.
     */
    private Maybe<Boolean> pendingSilentModeRequest;
    /**
     * Same scheme as pendingSilentModeRequest, but these two wait for the write-system-settings
     * permission; the boost-all button can set both at once, so that one settings screen serves
     * both.
     */
    private Maybe<Boolean> pendingScreenTimeoutRequest;
    private Maybe<Boolean> pendingScreenBrightnessRequest;
    /**
     * Level and runtime come from the bound LowBatteryAlert; runtime is added to
     * System.currentTimeMillis() to get the chart end, so it counts milliseconds.
     */
    private int batteryLevel;
    private long runtime;
    /**
     * Package-private views; the static renderChart and ChartDataTask reach them through a
     * fragment reference.
     */
    View rootView;
    TroubleshootingArticleLinkView troubleshootingLinkView;
    ProgressBar progressBar;
    MDWebView webView;
    /**
     * Watch for changes made outside this screen; onResume starts them and onPause stops them.
     * bluetoothObserver stays null when the device has no Bluetooth adapter, so each use checks
     * bluetoothAvailable first.
     */
    private CallbackReceiver silentModeObserver;
    private CallbackReceiver timeoutObserver;
    private CallbackReceiver brightnessObserver;
    private CallbackReceiver wifiObserver;
    private CallbackReceiver bluetoothObserver;
    /**
     * Read and change each device setting; fetchState reports through the matching status
     * callback. Timeout and brightness also report a number along with the status.
     */
    private BoostFeature<BatteryBoost.Status> silentModeSetting;
    private BoostFeature<Pair<BatteryBoost.Status, Long>> timeoutSetting;
    private BoostFeature<Pair<BatteryBoost.Status, Integer>> brightnessSetting;
    private BoostFeature<BatteryBoost.Status> wifiSetting;
    private BoostFeature<BatteryBoost.Status> bluetoothSetting;
    /**
     * False when BluetoothAdapter.getDefaultAdapter() returns null, that is, when the device has
     * no Bluetooth; the Bluetooth control is then hidden and gets no listener.
     */
    private boolean bluetoothAvailable;
    private SilentModeBatteryBoostControl silentModeControl;
    private TimeoutBatteryBoostControl timeoutControl;

    private BatteryBoostLayout boostLayout;

    /**
     * Axis labels that ChartDataTask fills once the data is known.
     */
    private TextView hundredPercentLabel;
    private TextView startTimeLabel;
    private TextView endTimeLabel;

    /**
     * Setting silent mode can throw SecurityException without notification policy access; the
     * wanted direction is then stored and the access screen opened, and onResume tries it once
     * more when the user comes back.
     */
    private BatteryBoostControl.BoostToggleListener silentModeListener = new BatteryBoostControl.BoostToggleListener() {
        @Override
        public void onBoost() {
            try {
                silentModeSetting.boost();
                boostLayout.updateBoostAllButton();
            } catch (SecurityException e) {
                pendingSilentModeRequest = Maybe.just(true);
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
            }
        }

        @Override
        public void onUnboost() {
            try {
                silentModeSetting.unboost();
                boostLayout.updateBoostAllButton();
            } catch (SecurityException e) {
                pendingSilentModeRequest = Maybe.just(false);
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
            }
        }
    };
    /**
     * Ignores the event payload and reads the current state again, which the status callback then
     * shows.
     */
    private UICallback<Void> silentModeObserverCallback = new UICallback<Void>() {
        @Override
        protected void onComplete(Void result) {
            silentModeSetting.fetchState(silentModeStatusCallback);
        }
    };
    /**
     * Copies the fetched state onto the control; any state other than BOOSTED or UNBOOSTED leaves
     * the control as it is but still refreshes the boost-all button.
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
            default:
        }
        boostLayout.updateBoostAllButton();
        }
    };
    /**
     * From API 23 an app needs a per-app grant to write system settings; without it the grant
     * screen opens and the request waits for onResume instead of running now.
     */
    private BatteryBoostControl.BoostToggleListener timeoutListener = new BatteryBoostControl.BoostToggleListener() {
        @Override
        public void onBoost() {
            if (canWriteSettings()) {
                timeoutSetting.boost();
                boostLayout.updateBoostAllButton();
            } else {
                openWriteSettings();
                pendingScreenTimeoutRequest = Maybe.just(true);
            }
        }

        @Override
        public void onUnboost() {
            if (canWriteSettings()) {
                timeoutSetting.unboost();
                boostLayout.updateBoostAllButton();
            } else {
                openWriteSettings();
                pendingScreenTimeoutRequest = Maybe.just(false);
            }
        }
    };
    /**
     * Like the silent-mode observer callback, this reads the timeout again after any change is
     * reported.
     */
    private UICallback<Void> timeoutObserverCallback = new UICallback<Void>() {
        @Override
        protected void onComplete(Void result) {
            timeoutSetting.fetchState(timeoutStatusCallback);
        }
    };
    /**
     * result.first is the status and result.second the timeout value, which goes to the control in
     * both cases so it can show the current timeout.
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
                default:
            }
            boostLayout.updateBoostAllButton();
        }
    };
    /**
     * Handles the write-settings permission the same way as timeoutListener.
     */
    private BatteryBoostControl.BoostToggleListener brightnessListener = new BatteryBoostControl.BoostToggleListener() {
        @Override
        public void onBoost() {
            if (canWriteSettings()) {
                brightnessSetting.boost();
                boostLayout.updateBoostAllButton();
            } else {
                openWriteSettings();
                pendingScreenBrightnessRequest = Maybe.just(true);
            }
        }

        @Override
        public void onUnboost() {
            if (canWriteSettings()) {
                brightnessSetting.unboost();
                boostLayout.updateBoostAllButton();
            } else {
                openWriteSettings();
                pendingScreenBrightnessRequest = Maybe.just(false);
            }
        }
    };
    private UICallback<Void> brightnessObserverCallback = new UICallback<Void>() {
        @Override
        protected void onComplete(Void result) {
            brightnessSetting.fetchState(brightnessStatusCallback);
        }
    };
    /**
     * Only the unboosted state passes the brightness value on; the boosted control takes none.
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
                default:
            }
            boostLayout.updateBoostAllButton();
        }
    };
    /**
     * The first boost shows an attention dialog instead of acting. The flag is set before the
     * dialog shows, so the dialog appears at most once even if it is dismissed. Later boosts act
     * at once.
     */
    private BatteryBoostControl.BoostToggleListener wifiListener = new BatteryBoostControl.BoostToggleListener() {
        @Override
        public void onBoost() {
            if (!writeSettingsHelper.isWifiAttentionShown()) {
                writeSettingsHelper.markWifiAttentionShown();
                wifiControl.showAttentionDialog(wifiDialogConfirmListener, wifiDialogRetryListener, wifiDialogCancelListener);
            } else {
                wifiSetting.boost();
                boostLayout.updateBoostAllButton();
            }
        }

        @Override
        public void onUnboost() {
            wifiSetting.unboost();
            boostLayout.updateBoostAllButton();
        }
    };
    /**
     * Confirming the dialog runs the boost that the first toggle put off.
     */
    private DialogInterface.OnClickListener wifiDialogConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            wifiSetting.boost();
            boostLayout.updateBoostAllButton();
        }
    };
    /**
     * Retry and cancel both undo the toggle's visual change, since no boost took place, and enable
     * the control again.
     */
    private DialogInterface.OnClickListener wifiDialogRetryListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            wifiControl.setUnboosted();
            wifiControl.setEnabled(true);
            boostLayout.updateBoostAllButton();
        }
    };
    private DialogInterface.OnCancelListener wifiDialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            wifiControl.setUnboosted();
            wifiControl.setEnabled(true);
            boostLayout.updateBoostAllButton();
        }
    };
    private UICallback<Void> wifiObserverCallback = new UICallback<Void>() {
        @Override
        protected void onComplete(Void result) {
            wifiSetting.fetchState(wifiStatusCallback);
        }
    };
    /**
     * BOOSTING and UNBOOSTING mean a Wi-Fi change is still under way; the control shows the target
     * position but stays disabled until a final state arrives through the observer.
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
                default:
            }
            boostLayout.updateBoostAllButton();
        }
    };
    private BatteryBoostControl.BoostToggleListener bluetoothListener = new BatteryBoostControl.BoostToggleListener() {
        @Override
        public void onBoost() {
            if (bluetoothAvailable) {
                bluetoothSetting.boost();
                boostLayout.updateBoostAllButton();
            }
        }

        @Override
        public void onUnboost() {
            if (bluetoothAvailable) {
                bluetoothSetting.unboost();
                boostLayout.updateBoostAllButton();
            }
        }
    };
    /**
     * Reports are ignored when no adapter exists, so no Bluetooth state is fetched.
     */
    private UICallback<Void> bluetoothObserverCallback = new UICallback<Void>() {
        @Override
        protected void onComplete(Void result) {
            if (bluetoothAvailable) {
                bluetoothSetting.fetchState(bluetoothStatusCallback);
            }
        }
    };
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
                default:
            }
            boostLayout.updateBoostAllButton();
        }
    };
    /**
     * Boosts each control that is not already boosted and disables each control it acted on. For
     * timeout and brightness without write permission it only stores the request, then opens the
     * write-settings screen once for both, so the user sees one permission screen instead of two.
     */
    private View.OnClickListener boostAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!wifiControl.isBoosted()) {
                // On first use this shows the Wi-Fi attention dialog instead of boosting; retry or
                // cancel in that dialog enables the control again.
                wifiListener.onBoost();
                wifiControl.setEnabled(false);
            }
            if (bluetoothAvailable && !bluetoothControl.isBoosted()) {
                bluetoothListener.onBoost();
                bluetoothControl.setEnabled(false);
            }
            if (!silentModeControl.isBoosted()) {
                try {
                    silentModeListener.onBoost();
                    silentModeControl.setEnabled(false);
                } catch (SecurityException e) {
                    pendingSilentModeRequest = Maybe.just(true);
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                }
            }
            if (!timeoutControl.isBoosted()) {
                if (canWriteSettings()) {
                    timeoutListener.onBoost();
                    timeoutControl.setEnabled(false);
                } else {
                    pendingScreenTimeoutRequest = Maybe.just(true);
                }
            }
            if (!brightnessControl.isBoosted()) {
                if (canWriteSettings()) {
                    brightnessListener.onBoost();
                    brightnessControl.setEnabled(false);
                } else {
                    pendingScreenBrightnessRequest = Maybe.just(true);
                }
            }
            // Runs after both blocks so one screen covers whichever of the two requests is
            // waiting.
            if (pendingScreenTimeoutRequest.hasValue() || pendingScreenBrightnessRequest.hasValue()) {
                openWriteSettings();
            }
            boostLayout.updateBoostAllButton();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a copy of the inflater wrapped in the BoostToggle theme, so the views
        // from the parent's layout take that style.
        Context themedContext = ActivityHelper.wrapWithTheme(getActivity(), R.style.BoostToggle);
        LayoutInflater themedInflater = inflater.cloneInContext(themedContext);
        rootView = super.onCreateView(themedInflater, container, savedInstanceState);

        writeSettingsHelper = new BoostPreferences(getActivity());


        // These IDs are looked up in the view the parent inflated, which comes from
        // getLayoutResId's layout.
        progressBar = (ProgressBar) rootView.findViewById(R.id.alert_fragment_infographic_progressbar);
        webView = (MDWebView) rootView.findViewById(R.id.alert_fragment_infographic);

        hundredPercentLabel = (TextView) rootView.findViewById(R.id.label_100);
        startTimeLabel = (TextView) rootView.findViewById(R.id.label_start_time);
        endTimeLabel = (TextView) rootView.findViewById(R.id.label_end_time);

        // Restores a request that was waiting when the fragment was recreated, for example while
        // the user was in a settings screen; a missing key or no saved state means no request is
        // waiting.
        pendingSilentModeRequest = savedInstanceState != null && savedInstanceState.containsKey("silent_mode_change_request")
                ? Maybe.just(savedInstanceState.getBoolean("silent_mode_change_request"))
                : Maybe.<Boolean>nothing();
        pendingScreenTimeoutRequest = savedInstanceState != null && savedInstanceState.containsKey("screen_timeout_change_request")
                ? Maybe.just(savedInstanceState.getBoolean("screen_timeout_change_request"))
                : Maybe.<Boolean>nothing();
        pendingScreenBrightnessRequest = savedInstanceState != null && savedInstanceState.containsKey("screen_brightness_change_request")
                ? Maybe.just(savedInstanceState.getBoolean("screen_brightness_change_request"))
                : Maybe.<Boolean>nothing();

        BatteryBoostApi batteryBoostApi = GarviMexApi.getInstance(hostContext).getBatteryBoostApi();
        silentModeSetting = new SilentModeBoost(batteryBoostApi);
        timeoutSetting = new ScreenTimeoutBoost(batteryBoostApi);
        brightnessSetting = new ScreenBrightnessBoost(batteryBoostApi);
        wifiSetting = new WiFiBoost(batteryBoostApi);
        bluetoothSetting = new BluetoothBoost(batteryBoostApi);

        // Decided once per view creation; every later Bluetooth step depends on this flag.
        bluetoothAvailable = BluetoothAdapter.getDefaultAdapter() != null;

        silentModeObserver = new AudioChangeReceiver(getActivity(), silentModeObserverCallback);
        timeoutObserver = new ScreenTimeoutObserver(getActivity().getContentResolver(), timeoutObserverCallback);
        brightnessObserver = new BrightnessObserver(getActivity().getContentResolver(), brightnessObserverCallback);
        wifiObserver = new WifiStateReceiver(getActivity(), wifiObserverCallback);
        if (bluetoothAvailable) {
            bluetoothObserver = new BluetoothStateReceiver(getActivity(), bluetoothObserverCallback);
        } else {
            bluetoothObserver = null;
        }

        // Each control gets its listener; with no adapter the Bluetooth control is hidden instead.
        boostLayout = (BatteryBoostLayout) rootView.findViewById(R.id.low_battery_alert_battery_boost_layout);
        silentModeControl = boostLayout.getSilentModeControl();
        silentModeControl.addListener(silentModeListener);
        timeoutControl = boostLayout.getTimeoutControl();
        timeoutControl.addListener(timeoutListener);
        brightnessControl = boostLayout.getBrightnessControl();
        brightnessControl.addListener(brightnessListener);
        wifiControl = boostLayout.getWifiControl();
        wifiControl.addListener(wifiListener);
        bluetoothControl = boostLayout.getBluetoothControl();
        if (bluetoothAvailable) {
            bluetoothControl.addListener(bluetoothListener);
        } else {
            bluetoothControl.setVisibility(View.GONE);
        }
        boostLayout.setOnBoostAllClickListener(boostAllClickListener);

        troubleshootingLinkView = (TroubleshootingArticleLinkView) rootView.findViewById(R.id.troubleshooting_article_link_view);

        return rootView;
    }

    /**
     * Level and runtime are stored before the chart task starts because the task reads them; an
     * alert of another type leaves them unchanged.
     */
    @Override
    protected final void bindAlert() {
        super.bindAlert();

        if (alert instanceof LowBatteryAlert) {
            LowBatteryAlert batteryAlert = (LowBatteryAlert) alert;

            batteryLevel = batteryAlert.getLevel();
            runtime = batteryAlert.getRuntime();
        }

        new ChartDataTask(LowBatteryAlertFragment.this).executeInParallel();

        troubleshootingLinkView.setOnClickListener(new LowBatteryArticleClickListener(this));
    }

    /**
     * Reads every setting again, since any of them may have changed while paused or in a settings
     * screen, then starts the observers, then applies any waiting request once. A request is
     * dropped after this attempt even if the permission is still missing, so a refused grant is
     * not asked for again.
     */
    @Override
    public void onResume() {
        super.onResume();

        silentModeSetting.fetchState(silentModeStatusCallback);
        timeoutSetting.fetchState(timeoutStatusCallback);
        brightnessSetting.fetchState(brightnessStatusCallback);
        wifiSetting.fetchState(wifiStatusCallback);
        if (bluetoothAvailable) {
            bluetoothSetting.fetchState(bluetoothStatusCallback);
        }
        boostLayout.updateBoostAllButton();

        silentModeObserver.start();
        timeoutObserver.start();
        brightnessObserver.start();
        wifiObserver.start();
        if (bluetoothAvailable) {
            bluetoothObserver.start();
        }

        if (pendingSilentModeRequest.hasValue()) {
            try {
                if (pendingSilentModeRequest.getValue()) {
                    silentModeSetting.boost();
                } else {
                    silentModeSetting.unboost();
                }
                boostLayout.updateBoostAllButton();
            } catch (SecurityException e) {
            }
            pendingSilentModeRequest = Maybe.nothing();
        }
        if (pendingScreenTimeoutRequest.hasValue()) {
            if (canWriteSettings()) {
                if (pendingScreenTimeoutRequest.getValue()) {
                    timeoutSetting.boost();
                } else {
                    timeoutSetting.unboost();
                }
                boostLayout.updateBoostAllButton();
            }
            pendingScreenTimeoutRequest = Maybe.nothing();
        }
        if (pendingScreenBrightnessRequest.hasValue()) {
            if (canWriteSettings()) {
                if (pendingScreenBrightnessRequest.getValue()) {
                    brightnessSetting.boost();
                } else {
                    brightnessSetting.unboost();
                }
                boostLayout.updateBoostAllButton();
            }
            pendingScreenBrightnessRequest = Maybe.nothing();
        }
    }

    /**
     * Stops the observers started in onResume so no change reports reach the controls while
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        silentModeObserver.stop();
        timeoutObserver.stop();
        brightnessObserver.stop();
        wifiObserver.stop();
        if (bluetoothAvailable) {
            bluetoothObserver.stop();
        }
    }

    /**
     * Below API 23 an app may write system settings without a runtime grant, so this returns true
     * there.
     */
    private boolean canWriteSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(getContext()) : true;
    }

    /**
     * The package URI opens this app's own entry on the system screen that grants write-settings
     * access.
     */
    private void openWriteSettings() {
        startActivity(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS",
                Uri.fromParts("package", getContext().getPackageName(), null)));
    }

    /**
     * Only values that are present are written, so the containsKey checks in onCreateView can tell
     * "no request" apart from a request to unboost.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pendingSilentModeRequest.hasValue()) {
            outState.putBoolean("silent_mode_change_request", pendingSilentModeRequest.getValue());
        }
        if (pendingScreenTimeoutRequest.hasValue()) {
            outState.putBoolean("screen_timeout_change_request", pendingScreenTimeoutRequest.getValue());
        }
        if (pendingScreenBrightnessRequest.hasValue()) {
            outState.putBoolean("screen_brightness_change_request", pendingScreenBrightnessRequest.getValue());
        }
    }

    // Shows the infographic and hands its size in dp and the chart data to the page script
    static void renderChart(LowBatteryAlertFragment fragment, String dataStr) {
        // Color 0 is fully transparent, so whatever lies behind the web view shows through the
        // chart.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.webView.setVisibility(View.VISIBLE);
        fragment.webView.setBackgroundColor(0);
        // Loading a javascript: URL runs renderChart(height, width, data) inside the page that is
        // already loaded, using the view's measured size.
        fragment.webView.loadUrl("javascript:renderChart("
                + DensityUtils.pxToDp(fragment.getResources(), fragment.webView.getMeasuredHeight()) + ", "
                + DensityUtils.pxToDp(fragment.getResources(), fragment.webView.getMeasuredWidth()) + ", " + dataStr
                + ");");
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.battery_low_alert_fragment_layout;
    }

    /**
     * Holds the fragment only through a weak reference, so a slow query does not keep a closed
     * fragment in memory; both phases do nothing if the fragment has been collected.
     */
    private static final class ChartDataTask extends ParallelAsyncTask<Void, Void, List<Pair<Long, Integer>>> {

        private final WeakReference<LowBatteryAlertFragment> fragmentRef;

        /**
         * Chart time bounds in epoch milliseconds; doInBackground writes them and onPostExecute
         * puts them on the time labels.
         */
        long startTime = 0;
        long endTime = 0;

        ChartDataTask(LowBatteryAlertFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final List<Pair<Long, Integer>> doInBackground(Void[] params) {
            LowBatteryAlertFragment fragment = fragmentRef.get();
            // Stays this empty list only when the fragment is gone; otherwise a LinkedList is
            // built and extended.
            List<Pair<Long, Integer>> chartData = Collections.emptyList();
            if (fragment != null) {
                long now = System.currentTimeMillis();
                BatteryHistory preferenceWrapper = new BatteryHistory(fragment.hostContext, "battery_history").load();

                // snapshots of the last two hours
                List<BatteryLifeSnapshot> snapshots = CoreDatabase.getInstance(fragment.hostContext)
                        .getBatteryLifeSnapshotDao().queryForAllBetween(now - 7200000L, now);

                if (!snapshots.isEmpty()) {
                    chartData = new LinkedList<>();
                    // Each point is put at the front, so the list ends up in the reverse of the
                    // iterator's order; the current level at now is then added as the newest
                    // point.
                    Iterator<Pair<Long, Integer>> snapshotIterator = new BatterySnapshotIterator(fragment, snapshots);
                    while (snapshotIterator.hasNext()) {
                        chartData.add(0, snapshotIterator.next());
                    }
                    chartData.add(new Pair<>(now, fragment.batteryLevel));
                } else {
                    // With no recent snapshots the stored battery history is used, reversed in the
                    // same way; unlike the snapshot branch, no current-level point is added, so
                    // this list can stay empty.
                    LinkedList<Integer> batteryLevels = preferenceWrapper.getBatteryLevels();
                    LinkedList<Long> batteryTimes = preferenceWrapper.getTimestamps();

                    chartData = new LinkedList<>();
                    Iterator<Pair<Long, Integer>> historyIterator = new BatteryHistoryIterator(fragment, batteryLevels, batteryTimes);
                    while (historyIterator.hasNext()) {
                        chartData.add(0, historyIterator.next());
                    }
                }

                // expected end of the battery, rounded down to the whole minute
                endTime = (now + fragment.runtime) / 60000L * 60000L;
                // The chart starts at the head of the list, its earliest point; with no points it
                // starts now.
                if (!chartData.isEmpty()) {
                    startTime = chartData.get(0).first;
                } else {
                    startTime = now;
                }

                // A last point at endTime with level 0 takes the line down to empty, and it is
                // added even when there are no other points. Example: now + runtime = 125,000 ms
                // rounds down to a point at 120,000 ms.
                chartData.add(new Pair<>(endTime, 0));
            }
            return chartData;
        }

        @Override
        public final void onPostExecute(List<Pair<Long, Integer>> chartData) {
            LowBatteryAlertFragment fragment = fragmentRef.get();
            // isAdded skips the update when the fragment was detached while the query ran, since
            // its views and resources can no longer be used.
            if (fragment != null && fragment.isAdded()) {
                fragment.webView.getSettings().setJavaScriptEnabled(true);

                // Builds an array of [time,level] pairs, for example [[1000,40],[120000,0]]; an
                // empty list gives [].
                StringBuilder dataStrBuilder = new StringBuilder("[");
                Iterator<Pair<Long, Integer>> iterator = chartData.iterator();
                if (iterator.hasNext()) {
                    Pair<Long, Integer> pair = iterator.next();
                    dataStrBuilder.append("[" + pair.first + "," + pair.second + "]");
                    while (iterator.hasNext()) {
                        pair = iterator.next();
                        dataStrBuilder.append(",");
                        dataStrBuilder.append("[" + pair.first + "," + pair.second + "]");
                    }
                }
                dataStrBuilder.append("]");

                final String dataStr = dataStrBuilder.toString();

                fragment.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The client gets the data string before the chart page starts loading on the next
                // line.
                fragment.webView.setWebViewClient(new BatteryChartWebViewClient(fragment, dataStr));
                fragment.webView.loadUrl("file:///android_asset/battery_infographic/batterylife.html");

                // The top label shows the highest level among the points instead of a fixed 100%.
                fragment.hundredPercentLabel.setText(formatMaxPercent(chartData));
                fragment.startTimeLabel.setText(TimeUtils.getLocalFormatted(startTime, fragment.getString(R.string.twelve_hour_time)));
                String endTimeStr = TimeUtils.getLocalFormatted(endTime, fragment.getString(R.string.twelve_hour_time));
                fragment.endTimeLabel.setText(endTimeStr);

                // The description uses the same formatted end time and the runtime.
                String message = LowBatteryAlertController.createMessage(fragment.hostContext, endTimeStr, fragment.runtime);
                fragment.setDescription(message);
            }
        }
    }

    /**
     * Starts from 0, so an empty list, or one holding only the final 0 point, gives "0%". Example:
     * levels 40, 35, 0 give "40%".
     */
    private static String formatMaxPercent(List<Pair<Long, Integer>> data) {
        int maxPercent = 0;
        for (Pair<Long, Integer> percent : data) {
            if (percent.second > maxPercent) {
                maxPercent = percent.second;
            }
        }
        return maxPercent + "%";
    }
}
