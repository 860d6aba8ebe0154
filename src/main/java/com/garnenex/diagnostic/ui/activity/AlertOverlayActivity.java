/*
 * Shows the cached alerts as swipeable pages, one fragment per alert, with a page indicator placed
 * in the action bar. onPreSetup builds the alerts API, the alert manager and the storage usage
 * controller, which onCreate and the pages reach through the AlertHost methods. onCreate reads the
 * alert list from AlertCache and builds the pager adapter over that same list. While the screen is
 * resumed, alert notifications are paused. On close, the activity reports through a small bit-flag
 * result whether anything changed.
 */
package com.garnenex.diagnostic.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.garnenex.alert.analytics.AlertAnalytics;
import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.base.ui.activity.ActionBarWithViewPagerActivity;
import com.garnenex.base.ui.fragment.PagerIndicator;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.diagnostic.alerts.AlertCache;
import com.garnenex.diagnostic.alerts.AlertManager;
import com.garnenex.diagnostic.ui.fragment.AppBatteryConsumptionAlertFragment;
import com.garnenex.diagnostic.ui.fragment.AppDataUsageAlertFragment;
import com.garnenex.diagnostic.ui.fragment.AppUpdateAlertFragment;
import com.garnenex.diagnostic.ui.fragment.BackupReminderAlertFragment;
import com.garnenex.diagnostic.ui.fragment.BarclayUninstallAlertFragment;
import com.garnenex.diagnostic.ui.fragment.DataOverageAlertFragment;
import com.garnenex.diagnostic.ui.fragment.FirmwareHealthAlertFragment;
import com.garnenex.diagnostic.ui.fragment.InconsistentChargingAlertFragment;
import com.garnenex.diagnostic.ui.fragment.InitialBackupAlertFragment;
import com.garnenex.diagnostic.ui.fragment.InsecureWifiAlertFragment;
import com.garnenex.diagnostic.ui.fragment.LostDeviceAlertFragment;
import com.garnenex.diagnostic.ui.fragment.LowBatteryAlertFragment;
import com.garnenex.diagnostic.ui.fragment.LowStorageAlertFragment;
import com.garnenex.diagnostic.ui.fragment.MalwareAlertFragment;
import com.garnenex.diagnostic.ui.fragment.PoorBatteryPerformanceAlertFragment;
import com.garnenex.diagnostic.ui.fragment.PoorSignalBatteryConsumptionAlertFragment;
import com.garnenex.diagnostic.ui.fragment.RootedAlertFragment;
import com.garnenex.diagnostic.ui.fragment.TemperatureAlertFragment;
import com.garnenex.diagnostic.ui.fragment.UnusedFilesAlertFragment;
import com.garnenex.diagnostic.ui.fragment.WeakChargerAlertFragment;
import com.garnenex.storage.manager.usage.controller.StorageUsageController;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.uscellular.android.R;

import java.util.List;

public class AlertOverlayActivity extends ActionBarWithViewPagerActivity implements AlertHost {

    private ViewPager viewPager;
    private PagerIndicator pagerIndicator;
    /**
     * Alert list read once from AlertCache in onCreate. The adapter's count and page lookup both
     * index into this list, so it has to stay the same size while the pager is showing.
     */
    private List<Alert> alerts;
    private AlertsApi alertsApi;
    private AlertManager alertUseCase;

    /**
     * Becomes true only through markChanged. closeActivity reads it to build the result flags.
     */
    private boolean changed = false;
    private AlertAnalytics alertStore;
    private StorageUsageController usageStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses alertsApi, so onPreSetup must have run before this line.
        alerts = AlertCache.getInstance(alertsApi).getAlerts();
        if (alerts.isEmpty()) {
            finish();
        }

        AlertPagerAdapter adapter = new AlertPagerAdapter();
        // The indicator is sized from the adapter's count, which is the alert count, so there is
        // one dot per page.
        pagerIndicator.setSize(adapter.getCount());
        viewPager.setAdapter(adapter);
        // The indicator is registered as the page-change listener, so swiping moves its
        // highlighted position.
        viewPager.setOnPageChangeListener(pagerIndicator);
    }

    @Override
    protected final View createContentView() {
        // Inflated without a parent. The pager reference is stored here because onCreate later
        // attaches the adapter to it.
        View contentView = View.inflate(this, R.layout.alert_overlay, null);
        viewPager = (ViewPager) contentView.findViewById(R.id.pager);

        // The indicator is inflated separately because it goes into the action bar, not into the
        // content layout.
        View indicatorView = getLayoutInflater().inflate(R.layout.action_bar_indicator, null);
        pagerIndicator = (PagerIndicator) indicatorView.findViewById(R.id.pager_indicator);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Wraps the indicator's width, fills the bar's height and centres it. Turning the title
        // off below keeps the title from competing with the indicator for space.
        ActionBar.LayoutParams positionParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        getSupportActionBar().setCustomView(indicatorView, positionParams);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        return contentView;
    }

    @Override
    protected final void onPreSetup() {
        // Builds the three collaborators once per activity instance. The manager and controller
        // are then handed out through the AlertHost getters.
        alertsApi = GarviMexApi.getInstance(this).getAlertsApi();
        alertUseCase = new AlertManager(alertsApi);
        usageStorage = new StorageUsageController(ModelCache.getInstance(this), GarviMexApi.getInstance(this).getStorageApi());
    }

    @Override
    public final void closeActivity() {
        // Bit 1 means something changed.
        int resultFlags = changed ? 1 : 0;
        // Bit 2 is added only when something changed and the list held exactly one alert. Example:
        // changed with one alert gives 1 | 2 = 3; changed with four alerts gives 1; unchanged
        // always gives 0.
        resultFlags |= (changed && (alerts.size() == 1) ? 2 : 0);
        setResult(resultFlags);

        // Passes analytics a fresh read from AlertCache, not the list captured in onCreate, so the
        // tracking reflects the alerts as they stand at close.
        alertStore.trackAlertsScreenClosed(AlertCache.getInstance(alertsApi).getAlerts());
        super.closeActivity();
    }

    @Override
    protected final void onPreCreate() {
        // Creates the analytics helper that onResume and closeActivity rely on.
        alertStore = new AlertAnalytics(context);
    }

    @Override
    protected String getAnalyticsId() {
        return null;
    }

    @Override
    public void onResume() {
        alertStore.trackAlertsScreen();
        // Alert notifications are paused while the screen is in front. onPause resumes them, so
        // the two calls always come as a pair.
        alertsApi.pauseAllAlertNotifications();
        super.onResume();
    }

    @Override
    public void onPause() {
        alertsApi.resumeAllAlertNotifications();
        super.onPause();
    }

    @Override
    public final AlertManager getAlertUseCase() {
        return alertUseCase;
    }

    @Override
    public final StorageUsageController getUsageStorage() {
        return usageStorage;
    }

    public final void markChanged(boolean changed) {
        this.changed = true;
    }

    /**
     * Uses a state pager adapter, which can destroy off-screen page fragments and recreate them
     * through getItem as the user swipes.
     */
    private final class AlertPagerAdapter extends FragmentStatePagerAdapter {

        public AlertPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public final int getCount() {
            // An empty list gives zero pages.
            return alerts.size();
        }

        /**
         * Picks the fragment class from the alert code. A code not listed here gives an empty page,
         * so each new code needs a branch.
         */
        @Override
        public final Fragment getItem(int position) {
            // The position comes from the pager and falls in the range 0 to getCount() - 1.
            Alert alert = alerts.get(position);

            AlertCode code = alert.getCode();
            if (code.equals(AlertCode.BATTERY_TEMPERATURE)) {
                return new TemperatureAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.BATTERY_LOW)) {
                return new LowBatteryAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.RAPID_POWER)) {
                return new InconsistentChargingAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.BATTERY_HEALTH)) {
                return new FirmwareHealthAlertFragment().withAlert(alert);
            } else if (code.equals(PGAlertCodes.MALWARE)) {
                return new MalwareAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.APP_BATTERY_CONSUMPTION)) {
                return new AppBatteryConsumptionAlertFragment().withAlert(alert);
            } else if (code.equals(PGAlertCodes.INITIAL_BACKUP)) {
                return new InitialBackupAlertFragment().withAlert(alert);
            } else if (code.equals(PGAlertCodes.BACKUP_REMINDER)) {
                return new BackupReminderAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.WEAK_CHARGER)) {
                return new WeakChargerAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.BATTERY_PERFORMANCE)) {
                return new PoorBatteryPerformanceAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.INSECURE_WIFI)) {
                return new InsecureWifiAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.POOR_SIGNAL_BATTERY_CONSUMPTION)) {
                return new PoorSignalBatteryConsumptionAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.APP_DATA_USAGE)) {
                return new AppDataUsageAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.STORAGE)) {
                return new LowStorageAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.UNUSED_FILES)) {
                return new UnusedFilesAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.ROOTED)) {
                return new RootedAlertFragment().withAlert(alert);
            } else if (code.equals(PGAlertCodes.LOST_DEVICE)) {
                return new LostDeviceAlertFragment().withAlert(alert);
            } else if (code.equals(AlertCode.DATA_OVERAGE)) {
                return new DataOverageAlertFragment().withAlert(alert);
            } else if (code.equals(PGAlertCodes.APP_UPDATE)) {
                return new AppUpdateAlertFragment().withAlert(alert);
            } else if (code.equals(PGAlertCodes.UNINSTALL_BARCLAYS_COVER)) {
                return new BarclayUninstallAlertFragment().withAlert(alert);
            }

            return new Fragment();
        }
    }
}
