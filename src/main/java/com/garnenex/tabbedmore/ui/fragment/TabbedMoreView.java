/*
 * Builds the "More" tab, which holds tool widgets for data monitoring, storage, battery boost,
 * speed test and battery forecast, plus entries for app and developer settings. setupContent
 * creates every callback, boost feature source and change collector, and binds the widgets from
 * the layout. onPrimaryAction registers the receivers and starts the collectors, and
 * onSecondaryAction undoes that; VisibilityObserver calls them as the section flag toggles. Each
 * collector fires a Void callback that refetches one boost setting's state. That state's callback
 * writes one slot of the shared toolStates array and pushes the recounted total to the battery
 * boost widget.
 */
package com.garnenex.tabbedmore.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.ui.activity.DeveloperPreferencesActivity;
import com.garnenex.base.ui.activity.SingleFragmentActivity;
import com.garnenex.base.ui.activity.UserPreferenceActivity;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.base.util.MainThreadObserver;
import com.garnenex.battery.forecast.forecaster.ApiForecaster;
import com.garnenex.battery.forecast.forecaster.Forecaster;
import com.garnenex.battery.forecast.model.ForecastResult;
import com.garnenex.battery.forecast.ui.activity.BatteryForecastActivity;
import com.garnenex.batteryboost.api.BluetoothBoost;
import com.garnenex.batteryboost.api.BoostFeature;
import com.garnenex.batteryboost.api.ScreenBrightnessBoost;
import com.garnenex.batteryboost.api.ScreenTimeoutBoost;
import com.garnenex.batteryboost.api.SilentModeBoost;
import com.garnenex.batteryboost.api.WiFiBoost;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.UICallback;
import com.garnenex.connectivitytest.speedtest.SpeedTestLoader;
import com.garnenex.diagnostic.alerts.DataPlanManager;
import com.garnenex.diagnostic.data.collectors.AudioChangeReceiver;
import com.garnenex.diagnostic.data.collectors.BluetoothStateReceiver;
import com.garnenex.diagnostic.data.collectors.BrightnessObserver;
import com.garnenex.diagnostic.data.collectors.CallbackReceiver;
import com.garnenex.diagnostic.data.collectors.ScreenTimeoutObserver;
import com.garnenex.diagnostic.data.collectors.WifiStateReceiver;
import com.garnenex.home.section.SectionFlag;
import com.garnenex.home.ui.view.TabbedView;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.storage.manager.StorageManagerActivity;
import com.garnenex.storage.manager.usage.controller.StorageUsageController;
import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.garnenex.storage.manager.widget.StorageManagerToolWidget;
import com.garnenex.tabbedmore.ui.activity.BatteryBoostActivity;
import com.garnenex.tabbedmore.ui.activity.DataForecastActivity;
import com.garnenex.tabbedmore.ui.activity.SpeedTestActivity;
import com.garnenex.tabbedmore.ui.control.BatteryBoostToolWidget;
import com.garnenex.tabbedmore.ui.control.BatteryForecastToolWidget;
import com.garnenex.tabbedmore.ui.control.DataManagerToolWidget;
import com.garnenex.tabbedmore.ui.control.MoreItemLayout;
import com.garnenex.tabbedmore.ui.control.SpeedTestToolWidget;
import com.garnenex.tabbedmore.ui.model.DataManagerStatus;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.tools.BatteryBoost;
import com.garvimex.tools.BatteryBoostApi;
import com.garvimex.tools.StorageApi;
import com.garvimex.tools.data.SpeedTestResult;
import com.garvimex.uscellular.android.R;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class TabbedMoreView extends TabbedView<SectionFlag> {
    /**
     * Set from getContext() at the start of setupContent, and then used for broadcast registration
     * and for starting activities from the data monitor click handler.
     */
    Context context;
    private ClientFeatureDao featureDao;

    private View moreToolsHeader;
    private View otherHeader;

    private DataManagerToolWidget dataManagerWidget;
    private StorageManagerToolWidget storageManagerWidget;
    BatteryBoostToolWidget batteryBoostWidget;
    BatteryForecastToolWidget batteryForecastWidget;
    private SpeedTestToolWidget speedTestWidget;

    private MoreItemLayout devSettingsLayout;

    private StorageUsageController storageUsageManager;
    /**
     * Boost feature sources, each wrapping one setting backed by the battery boost API: silent
     * mode, screen timeout, brightness, Wi-Fi and Bluetooth, in that field order.
     */
    BoostFeature<BatteryBoost.Status> batteryBoostStatusSource;
    BoostFeature<Pair<BatteryBoost.Status, Long>> batteryBoostLevelSource;
    BoostFeature<Pair<BatteryBoost.Status, Integer>> batteryBoostPairSource;
    BoostFeature<BatteryBoost.Status> batteryBoostPowerSource;
    BoostFeature<BatteryBoost.Status> batteryBoostBluetoothSource;
    DataPlanManager dataMonitor;
    /**
     * True only when BluetoothAdapter.getDefaultAdapter() returned non-null; every Bluetooth
     * fetch, start and stop below is gated on it, because the Bluetooth slot and provider exist
     * only then.
     */
    boolean bluetoothAvailable;
    Forecaster batteryForecastManager;

    private Observer<SectionFlag> visibilityObserver;
    private BroadcastReceiver featureChangedReceiver;
    private BroadcastReceiver batteryChangedReceiver;

    /**
     * Change collectors built in setupContent; each one invokes its paired Void callback, which
     * refetches the matching boost source.
     */
    private CallbackReceiver dataUsageProvider;
    private CallbackReceiver contentResolverProvider;
    private CallbackReceiver settingsProvider;
    private CallbackReceiver networkProvider;
    private CallbackReceiver bluetoothProvider;

    private UICallback<Void> dataMonitorCallback;
    private UICallback<Void> contentResolverCallback;
    private UICallback<Void> settingsCallback;
    private UICallback<Void> dataUsageCallback;
    private UICallback<Void> bluetoothCallback;

    /**
     * Result callbacks for the boost sources; all but batteryBoostStatusListener are anonymous
     * classes in setupContent that write one toolStates slot and recount.
     */
    UICallback<BatteryBoost.Status> batteryBoostStatusListener;
    UICallback<Pair<BatteryBoost.Status, Long>> batteryBoostPairCallback;
    UICallback<Pair<BatteryBoost.Status, Integer>> batteryBoostLevelCallback;
    UICallback<BatteryBoost.Status> batteryBoostStatusCallback;
    UICallback<BatteryBoost.Status> batteryBoostEnabledCallback;

    /**
     * One flag per boost setting, true when that setting's status is UNBOOSTED or UNBOOSTING; it
     * has 5 slots with Bluetooth and 4 without. The callbacks in setupContent write slots 1 to 4.
     */
    boolean[] toolStates;

    private DeviceStorage deviceStorage;
    /**
     * Last usage delivered by loadUsage; it stays null until the first asynchronous load
     * completes.
     */
    private StorageUsage storageUsage;

    public TabbedMoreView(Context context) {
        super(context);
    }

    public TabbedMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbedMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void setupContent() {
        // Cleared so that getObservable builds a fresh VisibilityObserver after each setup.
        visibilityObserver = null;
        this.context = getContext();

        CoreDatabase coreDatabase = CoreDatabase.getInstance(context);
        featureDao = coreDatabase.getClientFeatureDao();

        // These anonymous callbacks read the source and listener fields only when onComplete runs,
        // so they can be created before those fields are assigned later in this method.
        dataMonitorCallback = new UICallback<Void>() {
            @Override
            protected final void onComplete(Void aVoid) {
                batteryBoostStatusSource.fetchState(batteryBoostStatusListener);
            }
        };

        batteryBoostStatusListener = new BatteryBoostStatusListener(this);

        contentResolverCallback = new UICallback<Void>() {
            @Override
            protected final void onComplete(Void aVoid) {
                batteryBoostLevelSource.fetchState(batteryBoostPairCallback);
            }
        };

        batteryBoostPairCallback = new UICallback<Pair<BatteryBoost.Status, Long>>() {
            @Override
            protected final void onComplete(Pair<BatteryBoost.Status, Long> statusResult) {
                // Marks slot 1 (screen timeout) as off when it is unboosted or unboosting, then
                // counts every true slot. For example, flags [false, true, true, false] give
                // toolsOff = 2 for the widget.
                toolStates[1] = statusResult.first == BatteryBoost.Status.UNBOOSTED || statusResult.first == BatteryBoost.Status.UNBOOSTING;
                int toolsOff = 0;
                for (boolean toolState : toolStates) {
                    if (toolState) {
                        toolsOff++;
                    }
                }
                batteryBoostWidget.updateBoostLevel(toolsOff);
            }
        };

        settingsCallback = new UICallback<Void>() {
            @Override
            protected final void onComplete(Void aVoid) {
                batteryBoostPairSource.fetchState(batteryBoostLevelCallback);
            }
        };

        batteryBoostLevelCallback = new UICallback<Pair<BatteryBoost.Status, Integer>>() {
            @Override
            protected final void onComplete(Pair<BatteryBoost.Status, Integer> statusResult) {
                // Same recount as above, for slot 2, which holds the screen brightness setting's
                // state.
                toolStates[2] = statusResult.first == BatteryBoost.Status.UNBOOSTED || statusResult.first == BatteryBoost.Status.UNBOOSTING;
                int toolsOff = 0;
                for (boolean toolState : toolStates) {
                    if (toolState) {
                        toolsOff++;
                    }
                }
                batteryBoostWidget.updateBoostLevel(toolsOff);
            }
        };

        dataUsageCallback = new UICallback<Void>() {
            @Override
            protected final void onComplete(Void aVoid) {
                batteryBoostPowerSource.fetchState(batteryBoostStatusCallback);
            }
        };

        batteryBoostStatusCallback = new UICallback<BatteryBoost.Status>() {
            @Override
            protected final void onComplete(BatteryBoost.Status status) {
                // Slot 3 holds the Wi-Fi setting; the whole array is recounted so that the widget
                // always shows the total, not just this one setting.
                toolStates[3] = status == BatteryBoost.Status.UNBOOSTED || status == BatteryBoost.Status.UNBOOSTING;
                int toolsOff = 0;
                for (boolean toolState : toolStates) {
                    if (toolState) {
                        toolsOff++;
                    }
                }
                batteryBoostWidget.updateBoostLevel(toolsOff);
            }
        };

        bluetoothCallback = new UICallback<Void>() {
            @Override
            protected final void onComplete(Void aVoid) {
                // Guards the fetch so that slot 4 is written only when the array was sized with a
                // Bluetooth slot.
                if (bluetoothAvailable) {
                    batteryBoostBluetoothSource.fetchState(batteryBoostEnabledCallback);
                }
            }
        };

        batteryBoostEnabledCallback = new UICallback<BatteryBoost.Status>() {
            @Override
            protected final void onComplete(BatteryBoost.Status result) {
                // Slot 4 exists only in the 5-element array, which this callback can reach only
                // through the bluetoothAvailable path.
                toolStates[4] = result == BatteryBoost.Status.UNBOOSTED || result == BatteryBoost.Status.UNBOOSTING;
                int toolsOff = 0;
                for (boolean toolState : toolStates) {
                    if (toolState) {
                        toolsOff++;
                    }
                }
                batteryBoostWidget.updateBoostLevel(toolsOff);
            }
        };

        ModelCache modelCache = ModelCache.getInstance(context);
        StorageApi storageApi = GarviMexApi.getInstance(context).getStorageApi();
        storageUsageManager = new StorageUsageController(modelCache, storageApi);

        BatteryBoostApi batteryBoostApi = GarviMexApi.getInstance(getContext()).getBatteryBoostApi();
        batteryBoostStatusSource = new SilentModeBoost(batteryBoostApi);
        batteryBoostLevelSource = new ScreenTimeoutBoost(batteryBoostApi);
        batteryBoostPairSource = new ScreenBrightnessBoost(batteryBoostApi);
        batteryBoostPowerSource = new WiFiBoost(batteryBoostApi);
        batteryBoostBluetoothSource = new BluetoothBoost(batteryBoostApi);
        // BluetoothAdapter.getDefaultAdapter() returns null on devices without Bluetooth hardware,
        // which decides the array size, the widget count and whether a Bluetooth provider is
        // created.
        bluetoothAvailable = BluetoothAdapter.getDefaultAdapter() != null;

        // With Bluetooth the count is 5; without it the count is 4, so index 4 is never allocated.
        toolStates = new boolean[bluetoothAvailable ? 5 : 4];

        batteryForecastManager = new ApiForecaster(GarviMexApi.getInstance(getContext()).getBatteryForecastApi());

        dataUsageProvider = new AudioChangeReceiver(getContext(), dataMonitorCallback);
        contentResolverProvider = new ScreenTimeoutObserver(getContext().getContentResolver(), contentResolverCallback);
        settingsProvider = new BrightnessObserver(getContext().getContentResolver(), settingsCallback);
        networkProvider = new WifiStateReceiver(getContext(), dataUsageCallback);
        // bluetoothProvider stays null without an adapter, so each start and stop on it is wrapped
        // in a bluetoothAvailable check.
        if (bluetoothAvailable) {
            bluetoothProvider = new BluetoothStateReceiver(getContext(), bluetoothCallback);
        } else {
            bluetoothProvider = null;
        }

        featureChangedReceiver = new FeatureChangedReceiver(this);

        moreToolsHeader = findViewById(R.id.more_tools_header);

        // The local dataMonitor shadows the field; the click handler below captures this local,
        // while other methods use the field, which holds the same instance.
        DataPlanManager dataMonitor = new DataPlanManager(GarviMexApi.getInstance(context).getDataMonitorApi(), new DataSizeFormatter(context));
        this.dataMonitor = dataMonitor;
        dataManagerWidget = (DataManagerToolWidget) findViewById(R.id.more_data_forecast);
        UICallback<DataManagerStatus> callback = createDataMonitorCallback();
        // Requests a first summary right away so that the graph is filled before the tab is
        // viewed; updateVisibility requests it again when the widget is shown.
        dataMonitor.requestSummary(callback);
        dataManagerWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getAnalyticsTracker(getContext()).track(new Analytic.Builder().withEvent(Analytic.Event.GEEK_TOOL_OPENED).withProperty(Analytic.Property.TOOL, "Data monitor").build());
                // Asks whether setup is complete before deciding which screen to open: the
                // forecast screen if it is, a setup fragment otherwise.
                dataMonitor.requestSetupCompleted(new UICallback<Boolean>() {
                    @Override
                    protected void onComplete(Boolean setupComplete) {
                        if (setupComplete) {
                            context.startActivity(new Intent(context, DataForecastActivity.class));
                        } else {
                            Intent intent = new Intent(context, SingleFragmentActivity.class);
                            // FLAG_ACTIVITY_NO_HISTORY keeps the setup screen out of the back
                            // stack once the user navigates away from it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // The fragment to show is passed as its class name under the
                            // "showFragment" extra.
                            intent.putExtra("showFragment", DataForecastSetupFragment.class.getName());
                            context.startActivity(intent);
                        }
                    }
                });
            }
        });

        storageManagerWidget = (StorageManagerToolWidget) findViewById(R.id.more_settings_storage_manager);
        // storageUsage is still null at this point, so the first widget update gets the device
        // storage and a null usage until loadUsage delivers.
        refreshStorageUsage();
        storageManagerWidget.setOnClickListener(new AnalyticsToolLauncher(getContext(), null, AnalyticsToolLauncher.ToolType.STORAGE_MANAGER));

        batteryBoostWidget = (BatteryBoostToolWidget) findViewById(R.id.more_settings_battery_boost);
        batteryBoostWidget.setOnClickListener(new AnalyticsToolLauncher(getContext(), null, AnalyticsToolLauncher.ToolType.BATTERY_BOOST));
        // Matches the widget's number of settings to the length of toolStates, so that the off
        // count and the widget agree.
        batteryBoostWidget.setBoostSettingsWidgetList(bluetoothAvailable ? 5 : 4);

        speedTestWidget = (SpeedTestToolWidget) findViewById(R.id.more_tab_speedtest_widget);
        speedTestWidget.setOnClickListener(new AnalyticsToolLauncher(getContext(), null, AnalyticsToolLauncher.ToolType.SPEED_TEST));

        batteryForecastWidget = (BatteryForecastToolWidget) findViewById(R.id.more_settings_battery_forecast);
        batteryForecastWidget.setOnClickListener(new AnalyticsToolLauncher(getContext(), null, AnalyticsToolLauncher.ToolType.BATTERY_FORECAST));

        otherHeader = findViewById(R.id.more_other_header);

        MoreItemLayout settingsLayout = (MoreItemLayout) findViewById(R.id.more_settings_app_settings);
        String appSettingsFormat = getResources().getString(R.string.app_name_settings);
        String appName = getResources().getString(com.jalrorio.haslibjni.R.string.app_name);
        // The settings title is built by substituting the app name into the "{app_name}"
        // placeholder of the format string.
        String appSettings = appSettingsFormat.replace("{app_name}", appName);
        settingsLayout.setSettingsTitle(appSettings);
        settingsLayout.setOnClickListener(new ActivityLauncher(getContext(), UserPreferenceActivity.class, null));
        devSettingsLayout = (MoreItemLayout) findViewById(R.id.tabbed_dev_settings_launcher);
        devSettingsLayout.setOnClickListener(new ActivityLauncher(getContext(), DeveloperPreferencesActivity.class, null));
    }

    @Override
    public final void onPrimaryAction() {
        // Returns early when tabViewed is already set, so the receivers below are not registered
        // again while the tab is marked as viewed.
        if (tabViewed) {
            return;
        }

        super.onPrimaryAction();
        LocalBroadcastManager.getInstance(context).registerReceiver(featureChangedReceiver, new IntentFilter("com.garnenex.FEATURE_CHANGED_EVENT"));

        batteryChangedReceiver = new BatteryForecastReceiver(this);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state to the receiver right away.
        getContext().registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // An initial fetch of each boost setting fills toolStates before any change event arrives;
        // the collectors started below only trigger refetches after changes.
        batteryBoostStatusSource.fetchState(batteryBoostStatusListener);
        batteryBoostLevelSource.fetchState(batteryBoostPairCallback);
        batteryBoostPairSource.fetchState(batteryBoostLevelCallback);
        batteryBoostPowerSource.fetchState(batteryBoostStatusCallback);
        // the bluetooth slot of toolStates only exists when an adapter is present
        if (bluetoothAvailable) {
            batteryBoostBluetoothSource.fetchState(batteryBoostEnabledCallback);
        }

        dataUsageProvider.start();
        contentResolverProvider.start();
        settingsProvider.start();
        networkProvider.start();
        if (bluetoothAvailable) {
            bluetoothProvider.start();
        }
        // Recomputes widget and header visibility from the feature flags each time the tab becomes
        // active.
        updateVisibility();
    }

    @Override
    public final void onSecondaryAction() {
        // Mirrors onPrimaryAction: it does nothing unless the tab is marked as viewed, so stopping
        // and unregistering happen only after a matching start.
        if (!tabViewed) {
            return;
        }

        super.onSecondaryAction();

        dataUsageProvider.stop();
        contentResolverProvider.stop();
        settingsProvider.stop();
        networkProvider.stop();
        if (bluetoothAvailable) {
            bluetoothProvider.stop();
        }

        // batteryChangedReceiver is created only in onPrimaryAction. Clearing it after
        // unregistering prevents a second unregister, which would throw IllegalArgumentException
        // for a receiver that is not registered.
        if (batteryChangedReceiver != null) {
            getContext().unregisterReceiver(batteryChangedReceiver);
            batteryChangedReceiver = null;
        }

        LocalBroadcastManager.getInstance(context).unregisterReceiver(featureChangedReceiver);
    }

    /**
     * Shows the widget and requests a fresh summary when the "tools.datamonitor" feature is
     * enabled, and hides it otherwise; the returned flag feeds the header decision.
     */
    private boolean updateDataMonitorVisibility() {
        boolean visible = featureDao.isEnabled("tools.datamonitor");
        if (visible) {
            dataManagerWidget.setVisibility(View.VISIBLE);
            UICallback<DataManagerStatus> callback = createDataMonitorCallback();
            dataMonitor.requestSummary(callback);
        } else {
            dataManagerWidget.setVisibility(View.GONE);
        }
        return visible;
    }

    /**
     * A new callback is made for each request; each one redraws the data widget's graph from the
     * field dataMonitor and the delivered status.
     */
    private UICallback<DataManagerStatus> createDataMonitorCallback() {
        return new UICallback<DataManagerStatus>() {
            @Override
            protected final void onComplete(DataManagerStatus status) {
                dataManagerWidget.updateGraph(dataMonitor, status);
            }
        };
    }

    private boolean updateBatteryBoostVisibility() {
        boolean visible = featureDao.isEnabled("tools.batteryboost");
        if (visible) {
            batteryBoostWidget.setVisibility(View.VISIBLE);
        } else {
            batteryBoostWidget.setVisibility(View.GONE);
        }
        return visible;
    }

    /**
     * When the feature is enabled, loads stored speed test results and shows the first one in the
     * list, or null when the list is empty so that the widget can show its no-result state.
     */
    private boolean updateSpeedTestVisibility() {
        boolean visible = featureDao.isEnabled("tools.speedtest");
        if (visible) {
            speedTestWidget.setVisibility(View.VISIBLE);
            SpeedTestLoader loader = new SpeedTestLoader(getContext(), new SpeedTestLoader.ResultsCallback() {
                @Override
                public final void onResults(List<SpeedTestResult> results) {
                    if (!results.isEmpty()) {
                        speedTestWidget.showResult(results.get(0));
                    } else {
                        speedTestWidget.showResult(null);
                    }
                }
            });

            loader.loadResults();
        } else {
            speedTestWidget.setVisibility(View.GONE);
        }
        return visible;
    }

    private boolean updateStorageManagerVisibility() {
        boolean visible = featureDao.isEnabled("tools.storagemanager");
        // The device storage is refreshed before refreshStorageUsage reads it through
        // getDeviceStorage.
        if (visible) {
            storageManagerWidget.setVisibility(View.VISIBLE);
            storageUsageManager.refreshDeviceStorage();
            refreshStorageUsage();
        } else {
            storageManagerWidget.setVisibility(View.GONE);
        }
        return visible;
    }

    /**
     * Updates in two steps: first right away with the current device storage and the last known
     * usage, then again when loadUsage delivers. The new usage is kept in the field so the next
     * refresh starts from it.
     */
    private void refreshStorageUsage() {
        deviceStorage = storageUsageManager.getDeviceStorage();
        storageManagerWidget.updateStorage(deviceStorage, storageUsage);

        storageUsageManager.loadUsage(new MainThreadObserver<StorageUsage>() {
            @Override
            protected final void onValue(StorageUsage storageUsage) {
                TabbedMoreView.this.storageUsage = storageUsage;
                storageManagerWidget.updateStorage(deviceStorage, storageUsage);
            }
        });
    }

    private boolean updateBatteryForecastVisibility() {
        boolean visible = featureDao.isEnabled("tools.batteryforecast");
        if (visible) {
            batteryForecastWidget.setVisibility(View.VISIBLE);
        } else {
            batteryForecastWidget.setVisibility(View.GONE);
        }
        return visible;
    }

    private void updateDeveloperSettingsVisibility() {
        boolean visible = featureDao.isEnabled("developer_settings");
        if (visible) {
            devSettingsLayout.setVisibility(View.VISIBLE);
        } else {
            devSettingsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each update method both applies its widget's visibility and returns it. The tools header is
     * shown if any of the five tools is visible, the other header follows the tools header, and
     * the developer settings depend only on their own flag.
     */
    final void updateVisibility() {
        boolean dataMonitorVisible = updateDataMonitorVisibility();
        boolean speedTestVisible = updateSpeedTestVisibility();
        boolean batteryForecastVisible = updateBatteryForecastVisibility();
        boolean storageManagerVisible = updateStorageManagerVisibility();
        boolean batteryBoostVisible = updateBatteryBoostVisibility();

        boolean toolsVisible = updateHeaderVisibility(dataMonitorVisible, storageManagerVisible, batteryForecastVisible, batteryBoostVisible, speedTestVisible);
        updateOtherHeaderVisibility(toolsVisible);
        updateDeveloperSettingsVisibility();
    }

    private boolean updateHeaderVisibility(boolean dataMonitorVisible, boolean storageManagerVisible,
                                           boolean batteryForecastVisible, boolean batteryBoostVisible, boolean speedTestVisible) {
        // For example, if only the speed test is enabled, this returns true and both headers stay
        // visible; if no tool is enabled, both are hidden.
        if (dataMonitorVisible || storageManagerVisible || batteryForecastVisible || batteryBoostVisible || speedTestVisible) {
            moreToolsHeader.setVisibility(View.VISIBLE);
            return true;
        } else {
            moreToolsHeader.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * The "other" header is shown exactly when the tools header is shown.
     */
    private void updateOtherHeaderVisibility(boolean toolsVisible) {
        if (toolsVisible) {
            otherHeader.setVisibility(View.VISIBLE);
        } else {
            otherHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public final Observer<SectionFlag> getObservable() {
        // Built lazily and reused; because setupContent clears the field, a new observer is
        // created after each setup.
        if (visibilityObserver == null) {
            visibilityObserver = new VisibilityObserver();
        }

        return visibilityObserver;
    }

    // Counts the boost settings that are currently not boosted and shows the total on the widget.
    static void updateBoostLevel(TabbedMoreView view) {
        // Reads the shared array that the boost callbacks write, so the count covers every slot,
        // including any written elsewhere.
        boolean[] toolStates = view.toolStates;
        int length = toolStates.length;
        int toolsOff = 0;
        for (int index = 0; index < length; index++) {
            if (toolStates[index]) {
                toolsOff++;
            }
        }
        view.batteryBoostWidget.updateBoostLevel(toolsOff);
    }

    /**
     * Starts a forecast only while the forecast widget is visible, so hidden widgets trigger no
     * background work; the task runs through executeInParallel.
     */
    static void loadForecast(TabbedMoreView view, float level, ChargingType chargingType) {
        if (view.batteryForecastWidget.getVisibility() == View.VISIBLE) {
            new ForecastLoadTask(view.batteryForecastManager, view.batteryForecastWidget, level, chargingType).executeInParallel(new Void[0]);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tabbed_more_fragment;
    }

    @Override
    public final int getTitleId() {
        return R.string.more;
    }

    @Override
    public final String getTabName() {
        return "overflow";
    }

    /**
     * Click listener that builds a new intent for the stored activity class on each click and adds
     * the extras only when they are non-null.
     */
    private static class ActivityLauncher implements View.OnClickListener {
        protected Context context;
        private Class activityClass;
        private Bundle extras = null;

        public ActivityLauncher(Context context, Class activityClass, Bundle extras) {
            this.context = context;
            this.activityClass = activityClass;
            this.extras = extras;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, activityClass);
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        }
    }

    /**
     * On enable, the view is made visible before its work starts; on disable, the work stops
     * before the view is hidden, so receivers are never left running for a hidden section.
     */
    private final class VisibilityObserver extends Observer<SectionFlag> {
        private VisibilityObserver() {
        }

        @Override
        protected final void onValue(SectionFlag flag) {
            if (flag.enabled) {
                setVisibility(VISIBLE);
                onPrimaryAction();
            } else {
                onSecondaryAction();
                setVisibility(GONE);
            }
        }
    }

    /**
     * Records a GEEK_TOOL_OPENED analytics event tagged with the tool's label, then launches the
     * tool's activity through ActivityLauncher; the activity class comes from the ToolType.
     */
    private static final class AnalyticsToolLauncher extends ActivityLauncher {
        private ToolType tool;

        public AnalyticsToolLauncher(Context context, Bundle extras, ToolType tool) {
            super(context, tool.activityClass, null);
            this.tool = tool;
        }

        @Override
        public final void onClick(View v) {

            AnalyticsHelper.getAnalyticsTracker(context).track(new Analytic.Builder().withEvent(Analytic.Event.GEEK_TOOL_OPENED).withProperty(Analytic.Property.TOOL, tool.label).build());

            super.onClick(v);
        }

        /**
         * Each constant pairs the label sent as the analytics TOOL property with the activity
         * class that the click opens.
         */
        public enum ToolType {
            STORAGE_MANAGER("Storage manager", StorageManagerActivity.class),
            BATTERY_FORECAST("Battery forecast", BatteryForecastActivity.class),
            BATTERY_BOOST("Battery boost", BatteryBoostActivity.class),
            SPEED_TEST("Speed test", SpeedTestActivity.class);

            final String label;
            final Class activityClass;

            private ToolType(String label, Class activityClass) {
                this.label = label;
                this.activityClass = activityClass;
            }
        }
    }

    /**
     * Runs a battery forecast in the background and hands the result to the widget. Both the
     * forecaster and the widget are held through weak references, so the task does not keep them
     * reachable.
     */
    private static final class ForecastLoadTask extends ParallelAsyncTask<Void, Void, ForecastResult> {
        private WeakReference<Forecaster> forecastRef;
        private WeakReference<BatteryForecastToolWidget> widgetRef;
        private float level;
        private ChargingType chargingType;

        /**
         * The Float parameter is unboxed into the float field, so a null level would throw a
         * NullPointerException here.
         */
        ForecastLoadTask(Forecaster forecast, BatteryForecastToolWidget widget, Float level, ChargingType chargingType) {
            forecastRef = new WeakReference<>(forecast);
            widgetRef = new WeakReference<>(widget);
            this.level = level;
            this.chargingType = chargingType;
        }

        @Nullable
        @Override
        protected ForecastResult doInBackground(Void[] params) {
            Forecaster forecaster = forecastRef.get();
            // When the forecaster has been garbage collected, null is returned, and onPostExecute
            // then skips the update.
            if (forecaster == null) {
                return null;
            }

            return forecaster.forecast(level, chargingType, 0.0F, new Date());
        }

        @Override
        protected void onPostExecute(ForecastResult result) {
            BatteryForecastToolWidget widget = widgetRef.get();

            // Skips the update when the widget has been collected or no forecast was produced, so
            // updateForecast only ever receives a non-null result.
            if (widget == null || result == null) {
                return;
            }

            widget.updateForecast(result);
        }
    }
}
