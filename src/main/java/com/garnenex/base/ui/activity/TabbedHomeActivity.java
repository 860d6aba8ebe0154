/*
 * Runs the tabbed home screen: one view per HomeSection, all added to a single container, plus a
 * bottom navigation bar whose taps are pushed to the registered section observers. onCreate first
 * asks the onboarding router whether the screen may proceed and finishes the activity if not; only
 * then does it inject the view models and build the navigation items and tab views. View models
 * are attached to the tab views in onStart and detached in onStop. Selection observers, help-view
 * tap observers and local broadcast receivers exist only between onResume and onPause.
 * HomeViewModel states come back through NavigationObserver, which shows the available items,
 * switches currentTab, title and bar colors, and applies any pending deep-link destination;
 * notification and deep-link callbacks arrive through the ActionListener methods.
 */
package com.garnenex.base.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garnenex.GarneNexApplication;
import com.garnenex.alert.AlertDisplayMarker;
import com.garnenex.backup.BackupScheduler;
import com.garnenex.backup.RestoreStatusChecker;
import com.garnenex.base.controller.ActionListener;
import com.garnenex.base.controller.OnboardingRouter;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.device.CarrierChecker;
import com.garnenex.base.device.IntentInfoImpl;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.helper.DeepLink;
import com.garnenex.base.helper.CampaignDeepLink;
import com.garnenex.base.helper.DeepLinkException;
import com.garnenex.base.helper.DeepLinkTab;
import com.garnenex.base.ui.control.NavigationItemView;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.diagnostic.alerts.AlertManager;
import com.garnenex.dm.tracking.PackageListLoader;
import com.garnenex.forcedupdate.ForcedUpdateBlockingActivity;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.home.di.HomeModule;
import com.garnenex.home.help.navigation.HelpNavigator;
import com.garnenex.home.help.navigation.HelpNavigatorImpl;
import com.garnenex.home.help.ui.presenter.HelpView;
import com.garnenex.home.help.ui.view.HelpNavigationItemDestinationView;
import com.garnenex.home.help.ui.view.HelpNavigationItemDestinationViewImpl;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.state.presenter.DiagnosticsPresenter;
import com.garnenex.home.ui.presenter.HomeViewModel;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.home.ui.state.HomeViewState;
import com.garnenex.home.ui.view.TabbedDiagnosticView;
import com.garnenex.home.ui.view.TabbedView;
import com.garnenex.idling.EspressoIdling;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.lean.survey.gateway.NpsSurveyGateway;
import com.garnenex.lean.ui.fragment.HomeRatingRequestFragment;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.protection.ui.view.TabbedProtectionView;
import com.garnenex.tabbedmore.ui.fragment.TabbedMoreView;
import com.garnenex.tips.analytics.TipAnalytics;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.repository.DeviceTipRepository;
import com.garnenex.tips.service.TipSuppressor;
import com.garnenex.troubleshooting.ui.fragment.TabbedKnowledgebaseView;
import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TabbedHomeActivity extends BaseActionBarActivity implements ActionListener {
    /**
     * Saved-state key. Once it is set, onCreate skips handling the launching intent's
     * notification, so a recreated activity does not replay it.
     */
    private static final String ALREADY_LAUNCHED = "already_launched";

    private CoreDatabase appComponent;
    private ClientFeatureDao clientFeatureDao;
    private DeviceTipRepository tipRepository;
    /**
     * Set by the notification and status callbacks and cleared again on the next onResume.
     */
    private boolean deepLinkPending = false;
    private CoreMetadata metadata;
    private TabbedView currentTab;
    private TipAnalytics tipsController;
    private RestoreStatusChecker backupChecker;
    private Observer<HomeViewState> navigationObserver = null;
    /**
     * Holds a section and a destination string from a deep link until NavigationObserver sees that
     * section selected. At that point the string goes to setTabName and this is reset to nothing.
     */
    private Maybe<Pair<HomeSection, String>> pendingDeepLinkArg = Maybe.nothing();
    private Map<HomeSection, NavigationItemView> navigationItemViews;
    /**
     * Null until the first resume, refilled on each resume and emptied in onPause; the navigation
     * click handler checks it for null.
     */
    List<Observer<HomeSection>> navigationObservers;

    /**
     * Tab views keyed by section; the HELP entry is the injected helpView cast to TabbedView.
     */
    Map<HomeSection, TabbedView> tabViews;

    @Inject
    HomeViewModel presenter;

    @Inject
    Map<HomeSection, ObservableViewModel> presenters;

    @Inject
    HelpView helpPresenter;

    @Inject
    HelpNavigationItemDestinationView helpView;

    private PackageListLoader deviceManager;
    private PolicyInfoController protectionController;
    private AlertDisplayMarker alertController;
    private TipSuppressor tipsPresenter;

    @Inject
    DiagnosticsPresenter diagnosticsPresenter;

    @Inject
    AlertsApi alertsApi;

    private AlertManager diagnosticAlerts;
    private OnboardingRouter navigationController;


    /**
     * Registered only while resumed; each feature-changed broadcast asks the home view model to
     * refresh.
     */
    private final BroadcastReceiver featureChangedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            presenter.getRefreshObserver().next(null);
        }
    };

    /**
     * Registered only while resumed; each alert-changed broadcast pushes to the view model's alert
     * count observer.
     */
    private final BroadcastReceiver alertChangedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            presenter.getAlertCountObserver().next(null);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appComponent = CoreDatabase.getInstance(this);
        clientFeatureDao = appComponent.getClientFeatureDao();
        tipRepository = appComponent.getDeviceTipDao();

        Intent intent = getIntent();

        metadata = CoreMetadata.getInstance(getApplicationContext());

        tipsController = new TipAnalytics(this);

        // The router is built from the current metadata, feature flags, GDPR preferences,
        // analytics and carrier checker. This activity is set as its listener, so its results come
        // back through the ActionListener methods.
        navigationController = new OnboardingRouter(
                new LaunchNavigator(this), metadata,
                CoreDatabase.getInstance(this).getClientFeatureDao(),
                GdprPreferences.create(this), AnalyticsHelper.getAnalyticsTracker(this),
                new CarrierChecker());
        navigationController.setListener(this);
        int startCode = navigationController.resolveStartState(new IntentInfoImpl(getIntent())).code;
        // Any outcome other than PROCEED ends the activity before injection or any view is set up.
        // Per Android, calling finish() inside onCreate skips onStart and onResume, so the
        // uninitialized fields are not reached there.
        if (startCode != OnboardingRouter.RoutingOutcome.OutcomeCode.PROCEED_CODE) {
            finish();
            return;
        }
        // The blocking update screen is started on top, but this activity still finishes its own
        // setup.
        if (metadata.hasCriticalFix()) {
            startActivity(new Intent(this, ForcedUpdateBlockingActivity.class));
        }

        alertController = new AlertDisplayMarker(this);
        tipsPresenter = new TipSuppressor(this);

        diagnosticAlerts = new AlertManager(alertsApi);
        deviceManager = PackageListLoader.create(this);
        protectionController = PolicyInfoController.create(this);

        // Injection must precede the use of helpView in the tab map and of alertsApi in
        // refreshAlerts, both further down.
        GarneNexApplication.getDiComponent()
                .homeComponent(new HomeModule(this))
                .inject(this);

        // A backup cycle runs on every create; checkBackup may then open the restore screen.
        new BackupScheduler(this).runBackupCycle();
        checkBackup();

        setContentView(R.layout.tabbed_home_activity);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        showIcon(true);

        EspressoIdling.endOperation();

        // True only when the activity is restored from a bundle written by onSaveInstanceState.
        boolean launchedAlready = savedInstanceState != null && savedInstanceState.getBoolean(ALREADY_LAUNCHED, false);

        // Setup the bottom navbar
        navigationItemViews = new HashMap<>(HomeSection.values().length);
        // Binds each of the five sections to its navigation item's view id.
        @SuppressWarnings("AnonymousInnerClassMayBeStatic") final HashMap<HomeSection, Integer> bindings = new HashMap<HomeSection, Integer>(HomeSection.values().length) {{
            put(HomeSection.DIAGNOSTICS, R.id.home_navigation_item_diagnostics);
            put(HomeSection.PROTECTION, R.id.home_navigation_item_protection);
            put(HomeSection.KNOWLEDGEBASE, R.id.home_navigation_item_knowledgebase);
            put(HomeSection.OVERFLOW, R.id.home_navigation_item_overflow);
            put(HomeSection.HELP, R.id.home_navigation_item_help);
        }};
        for (Map.Entry<HomeSection, Integer> entry : bindings.entrySet()) {
            final HomeSection key = entry.getKey();
            final NavigationItemView view = (NavigationItemView) findViewById(entry.getValue());
            // The click handler first notifies each navigation observer of the section. It then
            // moves focus from the item to that section's tab view with FOCUS_DOWN.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is null before the first resume and empty after onPause, so a tap
                    // while paused notifies no view model.
                    if (navigationObservers != null) {
                        for (Observer<HomeSection> observer : navigationObservers) {
                            observer.next(key);
                        }
                    }

                    view.clearFocus();
                    if (tabViews != null && !tabViews.isEmpty() && tabViews.get(key) != null) {
                        TabbedView tab = tabViews.get(key);
                        tab.setFocusable(true);
                        tab.setFocusableInTouchMode(true);
                        tab.requestFocus(View.FOCUS_DOWN);
                    }
                }
            });
            navigationItemViews.put(entry.getKey(), view);
        }

        // Assemble abstract views for each section
        final ViewGroup container = (ViewGroup) findViewById(R.id.home_views_layout);
        // All five section views go into the same container. Which one is current is tracked by
        // currentTab, which NavigationObserver sets.
        @SuppressWarnings("AnonymousInnerClassMayBeStatic") final HashMap<HomeSection, TabbedView> views = new HashMap<HomeSection, TabbedView>(HomeSection.values().length) {{
            put(HomeSection.DIAGNOSTICS, new TabbedDiagnosticView(TabbedHomeActivity.this));
            put(HomeSection.PROTECTION, new TabbedProtectionView(TabbedHomeActivity.this));
            put(HomeSection.KNOWLEDGEBASE, new TabbedKnowledgebaseView(TabbedHomeActivity.this));
            put(HomeSection.OVERFLOW, new TabbedMoreView(TabbedHomeActivity.this));
            put(HomeSection.HELP, (TabbedView) helpView);
        }};

        tabViews = views;

        for (TabbedView view : views.values()) {
            container.addView(view);
        }

        // Marks the alerts that are currently notified as displayed.
        refreshAlerts();

        // Only a fresh launch lets the router handle a notification in the launching intent; later
        // intents arrive through onNewIntent.
        if (!launchedAlready) {
            navigationController.handleNotification(new IntentInfoImpl(intent));
        }

        new NpsSurveyGateway(this, clientFeatureDao, metadata).showNpsSurvey();

        // The rating fragment is added only when the container is not already reported as holding
        // one, so a restored fragment is not duplicated.
        Maybe<Fragment> fragment = Maybe.just(getSupportFragmentManager().findFragmentById(R.id.home_rating_request_container));
        if (!fragment.hasValue()) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_rating_request_container, new HomeRatingRequestFragment()).commit();
        }
    }

    /**
     * The result goes to the rating fragment, if present, and to the current tab when it
     * implements ActivityResultListener; the tab receives only the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Maybe<Fragment> fragment = Maybe.just(getSupportFragmentManager().findFragmentById(R.id.home_rating_request_container));
        if (fragment.hasValue()) {
            fragment.getValue().onActivityResult(requestCode, resultCode, data);
        }

        if (currentTab instanceof ActivityResultListener) {
            ((ActivityResultListener) currentTab).onResult(resultCode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The home view model drives the navigation bar through the single NavigationObserver.
        // Each section's view model is attached to its own tab view's observable, with diagnostics
        // using its dedicated presenter instead of the map.
        presenter.attach(getNavigationObserver());

        diagnosticsPresenter.attach(tabViews.get(HomeSection.DIAGNOSTICS).getObservable());

        presenters.get(HomeSection.KNOWLEDGEBASE).attach(tabViews.get(HomeSection.KNOWLEDGEBASE).getObservable());
        presenters.get(HomeSection.OVERFLOW).attach(tabViews.get(HomeSection.OVERFLOW).getObservable());
        presenters.get(HomeSection.PROTECTION).attach(tabViews.get(HomeSection.PROTECTION).getObservable());
        helpPresenter.attach(helpView.getObservable());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Let the presenters follow the selected navigation item
        addNavigationObserver(presenter.getSelectionObserver());
        addNavigationObserver(diagnosticsPresenter.getSelectionObserver());
        addNavigationObserver(presenters.get(HomeSection.KNOWLEDGEBASE).getSelectionObserver());
        addNavigationObserver(presenters.get(HomeSection.OVERFLOW).getSelectionObserver());
        addNavigationObserver(presenters.get(HomeSection.PROTECTION).getSelectionObserver());
        addNavigationObserver(helpPresenter.getSelectionObserver());

        // The help view's tap observers are set only while resumed and are reset to null in
        // onPause.
        helpView.setCallButtonTapsObserver(helpPresenter.backClicks());
        helpView.setChatButtonTapsObserver(helpPresenter.retryClicks());
        helpView.setTroubleshootingMoreButtonTapObserver(helpPresenter.contactSupportClicks());
        helpView.setTroubleshootingItemTapsObserver(helpPresenter.troubleshootingArticleClicks());
        helpView.setTipsMoreButtonTapsObserver(helpPresenter.viewAllTipsClicks());
        helpView.setTipItemTapsObserver(helpPresenter.deviceTipClicks());
        helpView.setRefreshRequestsObserver(helpPresenter.faqClicks());
        helpView.setSearchTapsObserver(helpPresenter.closeClicks());

        // The diagnostics flag is true while resumed and set back to false in onPause.
        diagnosticsPresenter.getFlagObserver().next(true);
        checkBackup();

        if (deepLinkPending) {
            deepLinkPending = false;
        }

        // LocalBroadcastManager delivers only broadcasts sent inside this process. Both receivers
        // are unregistered in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                featureChangedReceiver, new IntentFilter("com.garnenex.FEATURE_CHANGED_EVENT"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                alertChangedReceiver, new IntentFilter("com.garnenex.ALERT_CHANGED_EVENT"));
    }

    @Override
    public void onPause() {
        // Undoes everything onResume set up, and only then calls super.
        diagnosticsPresenter.getFlagObserver().next(false);
        helpView.setCallButtonTapsObserver(null);
        helpView.setChatButtonTapsObserver(null);
        helpView.setTroubleshootingMoreButtonTapObserver(null);
        helpView.setTroubleshootingItemTapsObserver(null);
        helpView.setTipsMoreButtonTapsObserver(null);
        helpView.setTipItemTapsObserver(null);
        helpView.setRefreshRequestsObserver(null);
        helpView.setSearchTapsObserver(null);

        if (navigationObservers != null) {
            navigationObservers.clear();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(featureChangedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alertChangedReceiver);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Detaches in the reverse order of the attaches in onStart.
        helpPresenter.detach();
        presenters.get(HomeSection.PROTECTION).detach();
        presenters.get(HomeSection.OVERFLOW).detach();
        presenters.get(HomeSection.KNOWLEDGEBASE).detach();
        diagnosticsPresenter.detach();
        presenter.detach();

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Tells a recreated instance that the launch notification was already handled.
        outState.putBoolean(ALREADY_LAUNCHED, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs only when the "backup.jalrorio" feature is on. If a restore is in progress it opens
     * the restore screen, both on create and on every resume.
     */
    private void checkBackup() {
        if (!clientFeatureDao.isEnabled("backup.jalrorio")) {
            return;
        }

        // The checker is created once and reused on later resumes.
        if (backupChecker == null) {
            backupChecker = new RestoreStatusChecker(this);
        }

        if (backupChecker.isRestoreInProgress()) {
            ActivityNavigatorFactory.create(this).openRestore();
        }
    }

    /**
     * Maps a tab view's class name to its section; an unrecognized name changes nothing. When a
     * section is found, the home view model and every view model in presenters receive it as the
     * new selection.
     */
    private void showTabForView(String view, @Nullable String destination) {
        Maybe<HomeSection> section = Maybe.nothing();
        if (view.equals(TabbedDiagnosticView.class.getName())) {
            section = Maybe.just(HomeSection.DIAGNOSTICS);
        } else if (view.equals(TabbedProtectionView.class.getName())) {
            section = Maybe.just(HomeSection.PROTECTION);
        } else if (view.equals(TabbedKnowledgebaseView.class.getName())) {
            section = Maybe.just(HomeSection.KNOWLEDGEBASE);
        } else if (view.equals(TabbedMoreView.class.getName())) {
            section = Maybe.just(HomeSection.OVERFLOW);
        } else if (view.equals(HelpNavigationItemDestinationViewImpl.class.getName())) {
            section = Maybe.just(HomeSection.HELP);
        }

        if (section.hasValue()) {
            if (destination != null) {
                // Example: view is the TabbedProtectionView class name and destination is "x". The
                // pending value becomes (PROTECTION, "x"), and the next state whose
                // selectedCategory is PROTECTION calls setTabName("x") on that tab.
                pendingDeepLinkArg = Maybe.just(Pair.create(section.getValue(), destination));
            }

            presenter.getSelectionObserver().next(section.getValue());

            for (Map.Entry<HomeSection, ObservableViewModel> entry : presenters.entrySet()) {
                entry.getValue().getSelectionObserver().next(section.getValue());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Later intents always go to the router, regardless of the saved-state key.
        navigationController.handleNotification(new IntentInfoImpl(intent));
    }

    /**
     * Tab links select a section. CampaignDeepLink links are resolved against feature flags and dropped
     * when they do not resolve. Any other type is only logged.
     */
    private void routeDeepLink(DeepLink deepLink) {
        if (deepLink instanceof DeepLinkTab) {
            DeepLinkTab deepLinkTab = (DeepLinkTab) deepLink;
            // The DeepLinkTab's toString is matched as a view class name. Its position, or null
            // when absent, becomes the pending destination.
            showTabForView(deepLinkTab.toString(), deepLinkTab.getPosition().getValue(null));
        }  else if (deepLink instanceof CampaignDeepLink) {
            // Resolution runs against the client feature flags, and navigation happens only when a
            // link comes back.
            final Maybe<CampaignDeepLink> resolved = new CampaignDeepLink.Resolver(clientFeatureDao).forDeepLink(deepLink).resolve();
            if (resolved.hasValue()) {
                resolved.getValue().navigate(this);
            }
        } else {
            CrashReporter.getInstance().logException(new DeepLinkException("Tried to deep link to unknown target: " + deepLink.toString()));
        }
    }

    private void trackDeepLink(DeepLink deepLink) {
        // An absent position or campaign id is sent to analytics as an empty string.
        final String origin = deepLink.getPosition().hasValue() ? deepLink.getPosition().getValue() : "";
        final String campaignId = deepLink.getCampaignId().hasValue() ? deepLink.getCampaignId().getValue() : "";

        AnalyticsHelper.getAnalyticsTracker(TabbedHomeActivity.this).track(
                new Analytic.Builder()
                        .withEvent(Analytic.Event.DEEP_LINK_TAPPED)
                        .withProperty(Analytic.Property.SCREEN, deepLink.toString())
                        .withProperty(Analytic.Property.POSITION, origin)
                        .withProperty(Analytic.Property.CAMPAIGN_ID, campaignId)
                        .build());
    }

    /**
     * Called from onCreate and from showTip.
     */
    public final void refreshAlerts() {
        List<Alert> notifiedAlerts = alertsApi.getActiveNotifiedAlertsList();
        alertController.markDisplayed(notifiedAlerts);
    }

    @Override
    public final void showTip(String source, String tip) {
        // The tip argument is used as a tab view class name to pick the section.
        AnalyticsHelper.getAnalyticsTracker(this).track(
                new Analytic.Builder()
                        .withEvent(Analytic.Event.DIAGNOSTIC_ALERT_NOTIFICATION_TAPPED)
                        .withProperty(Analytic.Property.ALERTS, source)
                        .build());

        deepLinkPending = true;
        refreshAlerts();
        showTabForView(tip, null);
    }

    @Override
    public final void scheduleAlert(String alertName, long timeInMillis, String tipClass) {
        // The same timeInMillis value is passed to trackNotificationTapped and used as the tip id
        // for getTipWithTipId. A tip that is found is opened after its tab has been selected.
        tipsController.trackNotificationTapped(timeInMillis, alertName);
        deepLinkPending = true;
        showTabForView(tipClass, null);

        HelpNavigator helpNavigator = new HelpNavigatorImpl(this);
        DeviceTip tip = tipRepository.getTipWithTipId(timeInMillis);
        if (tip != null) {
            helpNavigator.openTip(tip);
        }
    }

    @Override
    public final void onHelperResult(Maybe<DeepLink> deepLink) {
        // Deep links are ignored until the user is registered; a link is tracked before it is
        // routed.
        if (metadata.isRegistered()) {
            if (deepLink.hasValue()) {
                DeepLink link = deepLink.getValue();
                trackDeepLink(link);
                routeDeepLink(link);
            }
        }
    }

    @Override
    public final void onStatusChanged(boolean success, Maybe<CampaignDeepLink> campaignLink, String tabView) {
        // A success with a campaign link routes that link, and a success without one does nothing.
        // A failure falls back to selecting the tab named by tabView.
        deepLinkPending = true;

        if (success) {
            if (campaignLink.hasValue()) {
                CampaignDeepLink deepLinkResult = campaignLink.getValue();
                trackDeepLink(deepLinkResult);
                routeDeepLink(deepLinkResult);
            }
        } else {
            showTabForView(tabView, null);
        }
    }

    private Observer<HomeViewState> getNavigationObserver() {
        // A single instance is created and reused, so each onStart attaches the same observer.
        if (navigationObserver == null) {
            navigationObserver = new NavigationObserver();
        }

        return navigationObserver;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current tab handles the key first; the activity's default runs only if the tab
        // returns false.
        return currentTab.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public String getAnalyticsId() {
        // This is the current tab's name, which a deep-link destination may have replaced through
        // setTabName.
        return currentTab.getTabName();
    }

    private void addNavigationObserver(Observer<HomeSection> observer) {
        if (navigationObservers == null) {
            navigationObservers = new ArrayList<>();
        }

        navigationObservers.add(observer);
    }

    /**
     * Applies each HomeViewState from the home view model to the navigation bar, the current tab
     * and the action bar.
     */
    private final class NavigationObserver extends Observer<HomeViewState> {
        @Override
        protected final void onValue(HomeViewState value) {
            // Show only the available navigation items and mark the selected one
            for (Map.Entry<HomeSection, NavigationItemView> entry : navigationItemViews.entrySet()) {
                // Items whose section is not in categories are hidden with GONE. Only the selected
                // section is marked, and every item starts without a badge.
                entry.getValue().setVisibility(value.categories.contains(entry.getKey()) ? View.VISIBLE : View.GONE);
                entry.getValue().applyColorState(entry.getKey() == value.selectedCategory, Maybe.nothing());
            }

            if (value.badgeCount.hasValue()) {
                // A second call puts the badge text on the diagnostics item; for example, a badge
                // count of 3 becomes "3".
                navigationItemViews.get(HomeSection.DIAGNOSTICS).applyColorState(false, Maybe.just(String.valueOf(value.badgeCount.getValue())));
            }

            // Switch to the selected tab
            currentTab = tabViews.get(value.selectedCategory);

            // The title comes from the new tab, and the screen is tracked under that tab's name.
            setTitle(currentTab.getTitleId());

            AnalyticsHelper.getAnalyticsSettings(TabbedHomeActivity.this).trackScreen(getAnalyticsId());

            // With this flag on, the diagnostics tab gets its own action bar color, the icon and
            // an empty title, while other tabs get the themed colors and no icon. The status bar
            // color is set only on Lollipop and later, because Window.setStatusBarColor needs API
            // 21.
            if (clientFeatureDao.isEnabled("custom_diagnostic_nav_bar")) {
                if (currentTab instanceof TabbedDiagnosticView) {
                    setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.scantab_actionbar_color));
                    showIcon(true);
                    setTitle("");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // set the status bar color
                        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), com.jalrorio.mobilemagnet.R.color.light_gray));
                    }
                } else {
                    setActionBarColor(ActivityHelper.getActionBarColor(TabbedHomeActivity.this));
                    showIcon(false);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // set the status bar color
                        getWindow().setStatusBarColor(ActivityHelper.getStatusBarColor(TabbedHomeActivity.this));
                    }
                }
            }

            // The destination is applied only once its section is the selected one; otherwise it
            // stays pending for a later state.
            if (pendingDeepLinkArg.hasValue() && pendingDeepLinkArg.getValue().first == value.selectedCategory) {
                currentTab.setTabName(pendingDeepLinkArg.getValue().second);
                pendingDeepLinkArg = Maybe.nothing();
            }
        }
    }

    /**
     * Implemented by tab views that want activity results; they receive only the result code.
     */
    public interface ActivityResultListener {
        void onResult(int resultCode);
    }
}
