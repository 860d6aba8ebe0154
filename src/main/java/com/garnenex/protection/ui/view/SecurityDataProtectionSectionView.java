/*
 * Drives the security and data protection section, which shows pass or fail status for malware
 * scanning, backup and lost-device location. Four receivers built in initSections call back into
 * refresh methods; onPrimaryAction starts them and runs a full refresh, and onSecondaryAction
 * stops them, so the two are meant to be called in pairs. protectionStore is shared state:
 * loadMalwareCount writes the malware count into it, and refreshMalwareStatus reads that count
 * back along with the idle flag and the installed app list. initialize must create the services
 * before bindViews, which reads the backup limit from backupStore.
 */
package com.garnenex.protection.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.appinventory.data.model.AndroidApp;
import com.garnenex.appinventory.info.AppInfoHelper;
import com.garnenex.appinventory.job.InventoryJob;
import com.garnenex.backup.state.BackupState;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.ui.alert.AlertPresenter;
import com.garnenex.base.ui.alert.AlertView;
import com.garnenex.base.ui.fragment.PreferenceActionListener;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.diagnostic.alerts.AlertManager;
import com.garnenex.diagnostic.data.collectors.CallbackReceiver;
import com.garnenex.diagnostic.data.collectors.LocationProvidersReceiver;
import com.garnenex.diagnostic.ui.activity.AlertOverlayActivity;
import com.garnenex.dm.tracking.model.FeatureFlags;
import com.garnenex.dm.tracking.model.TimedSample;
import com.garnenex.dm.tracking.PackageListLoader;
import com.garnenex.dm.ui.control.BackupProtectionFeatureControl;
import com.garnenex.dm.ui.control.LostDeviceProtectionWidget;
import com.garnenex.dm.ui.control.MalwareProtectionFeatureControl;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.playservices.PlayServicesAvailabilityCheck;
import com.garnenex.playservices.PlayServicesCheck;
import com.garnenex.protection.receiver.AlertChangedReceiver;
import com.garnenex.protection.receiver.AppInventoryReceiver;
import com.garnenex.protection.receiver.BackupReceiver;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;
import com.garvimex.GarviMexApi;
import com.garvimex.uscellular.android.R;

import java.util.Comparator;
import java.util.List;

public class SecurityDataProtectionSectionView extends LinearLayout implements PreferenceActionListener {
    Context context;
    AutoRegistrationPrefs registrationManager;
    LostDeviceProtectionWidget lostDeviceWidget;
    private CallbackReceiver alertSection;
    private AlertManager alertsApi;
    private BackupProtectionFeatureControl backupFeature;
    private BackupState backupStore;
    /**
     * Ordering for the installed app list; set in bindViews from
     * AppInfoHelper.malwareFirstComparator and passed to every loadInstalledApps call.
     */
    private Comparator<Pair<PackageInfo, Maybe<AndroidApp>>> appComparator;
    /**
     * Created lazily by refreshAppList and reused for every later load.
     */
    private Callback<List<Pair<PackageInfo, Maybe<AndroidApp>>>> appListCallback;
    private AnalyticsTracker analytics;
    private CallbackReceiver identitySection;
    private PlayServicesCheck inventoryProvider;
    /**
     * Read once in bindViews from backupStore.getBackupLimit and passed to each updateUsage call;
     * it is not reloaded on later refreshes.
     */
    private long lastBackupTime;
    private MalwareProtectionFeatureControl malwareFeature;
    private CallbackReceiver networkSection;
    private PermissionChecker permissions;
    private PackageListLoader protectionStore;
    private CallbackReceiver scanSection;

    public SecurityDataProtectionSectionView(Context context) {
        super(context);
        initialize(context);
    }

    public SecurityDataProtectionSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SecurityDataProtectionSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Malware status is redrawn at once from stored state; the lost-device widget is updated once
     * loadStatus delivers FeatureFlags, and backup status through its own callback.
     */
    public final void refreshAll() {
        refreshMalwareStatus();
        protectionStore.loadStatus(new Callback() {
            @Override
            protected final void onComplete(Object result) {
                FeatureFlags flags = (FeatureFlags) result;
                boolean passwordSet = !SecurityDataProtectionSectionView.this.registrationManager.needsRegistration();

                // The checks run in priority order and the first one that fails sets the widget
                // text: location permission, then password registration, then flags.first, then
                // flags.second. Example: with permission granted, a password set, flags.first true
                // and flags.second false, the widget gets the device-admin message and the fail
                // state, and no location refresh happens.
                if (!SecurityDataProtectionSectionView.this.hasLocationPermission()) {
                    // The {app_name} placeholder in the title is replaced with the app_name string
                    // before display.
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setFailText(SecurityDataProtectionSectionView.this.context.getString(R.string.lost_device_widget_permission_not_granted_title).replace("{app_name}", SecurityDataProtectionSectionView.this.context.getString(com.jalrorio.haslibjni.R.string.app_name)));
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setServicesDisabledTextView(SecurityDataProtectionSectionView.this.context.getResources().getString(R.string.lost_device_widget_permission_not_granted_message));
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setPassFailState(false);
                } else if (!passwordSet) {
                    String message = SecurityDataProtectionSectionView.this.context.getString(R.string.setup_password_to_enabled);
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setFailText(message);
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setServicesDisabledTextView(message);
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setPassFailState(false);
                } else if (!flags.first) {
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setFailText(SecurityDataProtectionSectionView.this.context.getText(R.string.lost_device_widget_services_disabled_title));
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setServicesDisabledTextView(SecurityDataProtectionSectionView.this.context.getResources().getString(R.string.lost_device_widget_services_disabled_message));
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setPassFailState(false);
                } else if (!flags.second) {
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setFailText(SecurityDataProtectionSectionView.this.context.getText(R.string.lost_device_widget_device_admin_disabled_title));
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setServicesDisabledTextView(SecurityDataProtectionSectionView.this.context.getResources().getString(R.string.lost_device_widget_device_admin_disabled_message));
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setPassFailState(false);
                } else {
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setPassText(SecurityDataProtectionSectionView.this.context.getText(R.string.lost_device_widget_pass_text));
                    SecurityDataProtectionSectionView.this.lostDeviceWidget.setPassFailState(true);
                    SecurityDataProtectionSectionView.this.refreshLocation();
                }
            }
        });
        refreshBackupStatus();
    }

    @Override
    public final void onPrimaryAction() {
        // Loads the malware count, refreshes everything, starts all four receivers, then fetches
        // location directly; refreshAll may also reach refreshLocation when all lost-device checks
        // pass.
        loadMalwareCount();
        refreshAll();
        scanSection.start();
        networkSection.start();
        identitySection.start();
        alertSection.start();
        refreshLocation();
        // A true privileged result just redraws malware status; otherwise an InventoryJob is
        // scheduled with its flag set to true.
        protectionStore.checkPrivileged(new Callback() {
            @Override
            protected final void onComplete(Object result) {
                if (((Boolean) result).booleanValue()) {
                    SecurityDataProtectionSectionView.this.refreshMalwareStatus();
                } else {
                    InventoryJob.schedule(SecurityDataProtectionSectionView.this.context, true);
                }
            }
        });
    }

    /**
     * Sections and services are created before inflation, and bindViews runs last because it needs
     * both the inflated child views and backupStore.
     */
    private void initialize(Context context) {
        this.context = context;
        this.inventoryProvider = new PlayServicesAvailabilityCheck(context);
        analytics = AnalyticsHelper.getAnalyticsTracker(context);
        registrationManager = AutoRegistrationPrefs.create(context);
        initSections();
        initServices();
        inflateLayout(context);
        bindViews();
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.security_data_protection_section_view, this);
    }

    private void initSections() {
        initScanSection();
        initAlertSection();
        initIdentitySection();
        initNetworkSection();
    }

    private void initServices() {
        alertsApi = new AlertManager(GarviMexApi.getInstance(context).getAlertsApi());
        protectionStore = PackageListLoader.create(context);
        backupStore = BackupState.create(context);
        permissions = new ContextPermissionChecker(context);
    }

    private void initScanSection() {
        // Each receiver gets a UICallback naming the refresh it triggers; this one reruns
        // refreshAll on every callback.
        scanSection = new LocationProvidersReceiver(getContext(), new UICallback() {
            @Override
            protected final void onComplete(Object result) {
                SecurityDataProtectionSectionView.this.refreshAll();
            }
        });
    }

    private void initAlertSection() {
        // This receiver requests a fresh malware count and also runs refreshAll; when the count
        // arrives, its own callback redraws malware status again.
        alertSection = new AlertChangedReceiver(getContext(), new UICallback() {
            @Override
            protected final void onComplete(Object result) {
                SecurityDataProtectionSectionView.this.loadMalwareCount();
                SecurityDataProtectionSectionView.this.refreshAll();
            }
        });
    }

    private void initIdentitySection() {
        // App inventory callbacks redraw only malware status and the app list.
        identitySection = new AppInventoryReceiver(getContext(), new UICallback() {
            @Override
            protected final void onComplete(Object result) {
                SecurityDataProtectionSectionView.this.refreshMalwareStatus();
            }
        });
    }

    private void initNetworkSection() {
        // These callbacks rerun only refreshBackupStatus.
        networkSection = new BackupReceiver(getContext(), new UICallback() {
            @Override
            protected final void onComplete(Object result) {
                SecurityDataProtectionSectionView.this.refreshBackupStatus();
            }
        });
    }

    private void loadMalwareCount() {
        // The count for PGAlertCodes.MALWARE is stored with setState before refreshMalwareStatus
        // runs, because that method reads it back through getState; swapping the two lines would
        // draw the previous count.
        alertsApi.requestAlertCount(PGAlertCodes.MALWARE, new Callback() {
            @Override
            protected final void onComplete(Object result) {
                protectionStore.setState(((Integer) result).intValue());
                refreshMalwareStatus();
            }
        });
    }

    private void bindViews() {
        malwareFeature = (MalwareProtectionFeatureControl) findViewById(R.id.malware_feature);
        backupFeature = (BackupProtectionFeatureControl) findViewById(R.id.backup_feature);
        lostDeviceWidget = (LostDeviceProtectionWidget) findViewById(R.id.locate_feature);
        // Needs backupStore, which initServices creates earlier in initialize.
        lastBackupTime = backupStore.getBackupLimit();
        appComparator = AppInfoHelper.malwareFirstComparator();
        malwareFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Clickability is turned off on the first tap, so further taps do nothing until
                // something turns it back on.
                malwareFeature.setClickable(false);
                analytics.track(new Analytic.Builder().withEvent(Analytic.Event.PROTECTION_ITEM_TAPPED).withProperty(Analytic.Property.WHICH, "Malware").build());
                // The cast requires the view to have been inflated with an Activity context; any
                // other Context type throws ClassCastException here.
                final Activity activity = (Activity) getContext();
                new AlertPresenter(activity, new AlertView(activity)).showAlert(AlertView.AlertType.ALERT, new UICallback() {
                    @Override
                    protected final void onComplete(Object result) {
                        activity.startActivity(new Intent(activity, AlertOverlayActivity.class));
                        // Zero for both animation resources starts AlertOverlayActivity with no
                        // transition animation.
                        activity.overridePendingTransition(0, 0);
                    }
                });
            }
        });
        backupFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                analytics.track(new Analytic.Builder().withEvent(Analytic.Event.PROTECTION_ITEM_TAPPED).withProperty(Analytic.Property.WHICH, "Secure backup").build());
                ActivityNavigatorFactory.create(context).openBackup();
            }
        });
        lostDeviceWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                analytics.track(new Analytic.Builder().withEvent(Analytic.Event.PROTECTION_ITEM_TAPPED).withProperty(Analytic.Property.WHICH, "Lost device").build());
                ActivityNavigatorFactory.create(context).openLostDevice();
            }
        });
    }

    private void refreshBackupStatus() {
        backupStore.loadStatusAsync(new Callback() {
            @Override
            protected final void onComplete(Object result) {
                // passed starts true and is cleared below unless roaming is true and a password is
                // registered; the switch only chooses the text, not the pass/fail state.
                boolean passed = true;
                TimedSample backupState = (TimedSample) result;
                // Usage is updated from the sample and the cached lastBackupTime before any text
                // is chosen, even when no password is registered.
                backupFeature.updateUsage(backupState, lastBackupTime);
                boolean passwordRegistered = !SecurityDataProtectionSectionView.this.registrationManager.needsRegistration();
                if (!passwordRegistered) {
                    String message = SecurityDataProtectionSectionView.this.context.getString(R.string.setup_password_to_enabled);
                    backupFeature.setFailText(message);
                } else {
                    // Statuses not listed leave the previous text in place. FAILED and SUCCESS
                    // append the elapsed time: for a timestamp 90 minutes old, the difference
                    // passed to humanFormatTime is 5,400,000 ms.
                    switch (backupState.sequence) {
                        case BackupState.Status2.UNAVAILABLE:
                            backupFeature.setFailText(SecurityDataProtectionSectionView.this.context.getString(R.string.backup_unsupported));
                            break;
                        case BackupState.Status2.CANCELLED:
                            backupFeature.setFailText(SecurityDataProtectionSectionView.this.context.getString(R.string.backup_cancelled_connectivity_changed));
                            break;
                        case BackupState.Status2.FAILED:
                            backupFeature.setFailText(SecurityDataProtectionSectionView.this.context.getString(R.string.backup_failed) + " " + TimeUtils.humanFormatTime(SecurityDataProtectionSectionView.this.context, System.currentTimeMillis() - backupState.timestamp.getTime(), SecurityDataProtectionSectionView.this.context.getString(com.garvimex.alerts.R.string.md_time_ago)));
                            break;
                        case BackupState.Status2.SUCCESS:
                            String summary = SecurityDataProtectionSectionView.this.context.getString(R.string.backup_completed) + " " + TimeUtils.humanFormatTime(SecurityDataProtectionSectionView.this.context, System.currentTimeMillis() - backupState.timestamp.getTime(), SecurityDataProtectionSectionView.this.context.getString(com.garvimex.alerts.R.string.md_time_ago));
                            // For SUCCESS the summary becomes pass text only when roaming is true;
                            // both branches break, so control never falls through to NEVER.
                            if (!backupState.roaming) {
                                backupFeature.setFailText(summary);
                                break;
                            } else {
                                backupFeature.setPassText(summary);
                                break;
                            }
                        case BackupState.Status2.NEVER:
                            backupFeature.setFailText(SecurityDataProtectionSectionView.this.context.getString(R.string.device_not_backed_up));
                            break;
                    }
                }
                BackupProtectionFeatureControl feature = backupFeature;
                // Example: a SUCCESS sample with roaming true and a registered password ends with
                // passed true; a FAILED sample with roaming true and a password also ends true,
                // since the status is not consulted here.
                if (!backupState.roaming || !passwordRegistered) {
                    passed = false;
                }
                feature.setPassFailState(passed);
            }
        });
    }

    final void refreshMalwareStatus() {
        // A stored count of zero shows the no-malware title and any other count shows the
        // has-malware title, but the pass/fail state comes from isIdle, not from the count; each
        // redraw also reloads the app list.
        if (protectionStore.getState() == 0) {
            malwareFeature.setPassText(context.getText(R.string.security_no_malware_title));
        } else {
            malwareFeature.setFailText(context.getResources().getString(R.string.security_has_malware_title));
        }
        malwareFeature.setPassFailState(protectionStore.isIdle());
        refreshAppList();
    }

    private void refreshAppList() {
        // Created once and reused, so repeated refreshes pass the same callback object to
        // loadInstalledApps.
        if (appListCallback == null) {
            appListCallback = new Callback() {
                @Override
                protected final void onComplete(Object result) {
                    List<Pair<PackageInfo, Maybe<AndroidApp>>> appList = (List) result;
                    // A null list leaves the shown results unchanged; otherwise at most the first
                    // five entries in comparator order are shown, so 12 apps gives subList(0, 5)
                    // and 3 apps gives subList(0, 3).
                    if (appList != null) {
                        malwareFeature.showScanResults(appList.subList(0, appList.size() <= 5 ? appList.size() : 5));
                    }
                }
            };
        }
        protectionStore.loadInstalledApps(appListCallback, appComparator);
    }

    /**
     * Lint's permission check is suppressed because access is checked at runtime through
     * hasLocationPermission before the location calls.
     */
    @SuppressLint("MissingPermission")
    final void refreshLocation() {
        if (hasLocationPermission()) {
            // "location" is the value of Context.LOCATION_SERVICE.
            final LocationManager locationManager = (LocationManager) getContext().getSystemService("location");
            if (locationManager != null) {
                String provider = null;
                // Only the network provider is considered: when it is disabled the provider stays
                // null, StringUtils.notEmpty fails and no location is read.
                String enabledProvider = locationManager.isProviderEnabled("network") ? "network" : provider;
                // A location is also fetched only while inventoryProvider.isUnavailable() returns
                // true.
                if (StringUtils.notEmpty(enabledProvider) && inventoryProvider.isUnavailable()) {
                    Location location = locationManager.getLastKnownLocation(enabledProvider);
                    // A missing or stale last-known fix triggers a live request with zero minimum
                    // time and distance; a fresh one goes straight to the widget.
                    if (location == null || isLocationStale(location)) {
                        locationManager.requestLocationUpdates(enabledProvider, 0, 0.0f, new LocationListener() {
                            @Override
                            public final void onStatusChanged(String provider, int status, Bundle extras) {
                            }

                            @Override
                            public final void onProviderEnabled(String provider) {
                            }

                            @Override
                            public final void onProviderDisabled(String provider) {
                            }

                            @Override
                            public final void onLocationChanged(Location location) {
                                // The first fix is delivered and the listener unregisters itself,
                                // but only while a location permission is still granted; otherwise
                                // the update is ignored and the listener is not removed here.
                                if (hasLocationPermission()) {
                                    lostDeviceWidget.updateLocation(location);
                                    locationManager.removeUpdates(this);
                                }
                            }
                        });
                    } else {
                        lostDeviceWidget.updateLocation(location);
                    }
                }
            }
        }
    }

    // Older than two minutes
    private static boolean isLocationStale(Location location) {
        // Example: a fix exactly 120,000 ms old counts as stale because the test is >=, while one
        // 119,999 ms old is used as is.
        return System.currentTimeMillis() - location.getTime() >= 120000;
    }

    final boolean hasLocationPermission() {
        // Either fine or coarse location permission is enough.
        return permissions.isGranted("android.permission.ACCESS_FINE_LOCATION") || permissions.isGranted("android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    public final void onSecondaryAction() {
        // Stops the same four receivers that onPrimaryAction starts.
        scanSection.stop();
        networkSection.stop();
        identitySection.stop();
        alertSection.stop();
    }
}
