/*
 * Hosts the home screen. Dependency injection fills the view, the main presenter and per-section
 * maps of presenters and tab views, and then every tab view is stacked into one container.
 * Presenters attach to their tabs' observables in onStart (one section waits for onResume) and
 * detach in onStop. Navigation and help-button observers are wired in onResume and cleared in
 * onPause, so each binding lasts only for its matching lifecycle span. Creation also starts a
 * backup cycle, checks for a running restore, calls the survey gateway, adds the rating-request
 * fragment once, and handles an intent from a tip notification by switching to the help section
 * and opening that tip.
 */
package com.garnenex.tmobile.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import com.garnenex.GarneNexApplication;
import com.garnenex.backup.BackupScheduler;
import com.garnenex.backup.RestoreStatusChecker;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.common.util.Maybe;
import com.garnenex.home.help.navigation.HelpNavigatorImpl;
import com.garnenex.home.help.navigation.HelpNavigator;
import com.garnenex.home.help.ui.presenter.HelpView;
import com.garnenex.home.help.ui.view.HelpNavigationItemDestinationView;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.lean.survey.gateway.NpsSurveyGateway;
import com.garnenex.lean.ui.fragment.TMobileHomeRatingRequestFragment;
import com.garnenex.tips.analytics.TipAnalytics;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.repository.DeviceTipRepository;
import com.garnenex.tmobile.home.di.TMobileHomeModule;
import com.garnenex.tmobile.home.ui.presenter.HomePresenter;
import com.garnenex.tmobile.home.ui.view.TMobileHomeView;
import com.garvimex.uscellular.android.R;

import java.util.Map;

import javax.inject.Inject;

public class TMobileHomeActivity extends BaseActionBarActivity {

    @Inject
    TMobileHomeView view;

    @Inject
    HomePresenter presenter;

    @Inject
    Map<HomeSection, ObservableViewModel> presenters;

    @Inject
    Map<HomeSection, ObservableTab> views;

    @Inject
    HelpView helpPresenter;

    @Inject
    HelpNavigationItemDestinationView helpView;

    @Inject
    SectionProvider navigationItemsGateway;

    @Inject
    DeviceTipRepository tipDataProvider;

    private RestoreStatusChecker backupManager;
    /**
     * A feature-changed local broadcast pushes a refresh through the main presenter's refresh
     * observer; the receiver is registered only between onStart and onStop.
     */
    private BroadcastReceiver featureChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TMobileHomeActivity.this.presenter != null) {
                TMobileHomeActivity.this.presenter.getRefreshObserver().next(null);
            }
        }
    };

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        ActivityHelper.applyTheme(this);
        // Injection must come before setContentView, because the content view is itself an
        // injected object; the saved state goes to the module wrapped in Maybe.
        GarneNexApplication.getDiComponent()
                .tmobileHomeComponent(new TMobileHomeModule(this, Maybe.just(state)))
                .inject(this);
        setContentView((View) view);

        FrameLayout protectionContainer = (FrameLayout) findViewById(R.id.tmobile_home_container);
        // Every tab view in the map is added to the same container frame.
        for (ObservableTab tab : views.values()){
            protectionContainer.addView((View) tab);
        }
        BackupScheduler backupScheduler = new BackupScheduler(this);
        backupScheduler.runBackupCycle();

        checkBackup();
        handleTipIntent(getIntent());

        new NpsSurveyGateway(this, CoreDatabase.getInstance(this).getClientFeatureDao(), CoreMetadata.getInstance(this)).showNpsSurvey();

        // On recreation the fragment manager already holds the rating-request fragment, so a new
        // one is added only when the lookup yields no fragment.
        Maybe<Fragment> fragmentMaybe =
                Maybe.just(getSupportFragmentManager().findFragmentById(R.id.tmobile_home_rating_request_container));
        if (!fragmentMaybe.hasValue()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.tmobile_home_rating_request_container, new TMobileHomeRatingRequestFragment())
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles tip-notification taps that arrive while this activity already exists.
        handleTipIntent(intent);
    }

    @Override protected void onStart() {
        super.onStart();

        // Each attach here is paired with a detach in onStop. START_CLAIM is attached and is
        // detached there as well.
        presenter.start(view.getStateObserver());

        // PROTECTION is attached in onResume instead; all four sections are detached in onStop.
        presenters.get(HomeSection.POLICY)
                .attach(views.get(HomeSection.POLICY).getObservable());
        presenters.get(HomeSection.START_CLAIM)
                .attach(views.get(HomeSection.START_CLAIM).getObservable());
        presenters.get(HomeSection.OVERFLOW)
                .attach(views.get(HomeSection.OVERFLOW).getObservable());

        helpPresenter.attach(helpView.getObservable());

        LocalBroadcastManager.getInstance(this).registerReceiver(featureChangedReceiver,
                new IntentFilter("com.garnenex.FEATURE_CHANGED_EVENT"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeated on every resume, so a restore that began while the activity was in the
        // background still opens the restore screen.
        checkBackup();

        presenters.get(HomeSection.PROTECTION)
                .attach(views.get(HomeSection.PROTECTION).getObservable());

        // The main, section and help presenters all listen to navigation selections; onPause
        // clears these observers, so they are added again on each resume.
        view.addNavigationObserver(presenter.getSelectionObserver());
        view.addNavigationObserver(presenters.get(HomeSection.PROTECTION).getSelectionObserver());
        view.addNavigationObserver(presenters.get(HomeSection.POLICY).getSelectionObserver());
        view.addNavigationObserver(presenters.get(HomeSection.START_CLAIM).getSelectionObserver());
        view.addNavigationObserver(presenters.get(HomeSection.OVERFLOW).getSelectionObserver());

        view.addNavigationObserver(helpPresenter.getSelectionObserver());

        // Help taps are routed to the help presenter's streams; onPause sets each one back to
        // null.
        helpView.setCallButtonTapsObserver(helpPresenter.backClicks());
        helpView.setChatButtonTapsObserver(helpPresenter.retryClicks());

        helpView.setTroubleshootingMoreButtonTapObserver(helpPresenter.contactSupportClicks());

        helpView.setTroubleshootingItemTapsObserver(helpPresenter.troubleshootingArticleClicks());
        helpView.setTipsMoreButtonTapsObserver(helpPresenter.viewAllTipsClicks());
        helpView.setTipItemTapsObserver(helpPresenter.deviceTipClicks());

        helpView.setRefreshRequestsObserver(helpPresenter.faqClicks());
        helpView.setSearchTapsObserver(helpPresenter.closeClicks());
    }

    @Override
    protected String getAnalyticsId() {
        // The analytics id is the tab name of the selected section, looked up in the views map.
        HomeSection selectedItem = navigationItemsGateway.getSelected();
        ObservableTab observableTab = views.get(selectedItem);
        return observableTab.getTabName();
    }

    @Override public void onPause() {
        // Every observer set in onResume is cleared before the activity pauses, so taps during the
        // paused span reach no presenter.
        helpView.setCallButtonTapsObserver(null);
        helpView.setChatButtonTapsObserver(null);
        helpView.setTroubleshootingMoreButtonTapObserver(null);
        helpView.setTroubleshootingItemTapsObserver(null);
        helpView.setTipsMoreButtonTapsObserver(null);
        helpView.setTipItemTapsObserver(null);
        helpView.setRefreshRequestsObserver(null);
        helpView.setSearchTapsObserver(null);

        view.clearNavigationObservers();

        super.onPause();
    }

    @Override
    protected void onStop() {
        // Unregisters the receiver registered in onStart, then detaches every presenter attached
        // in onStart or onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(featureChangedReceiver);
        helpPresenter.detach();

        presenters.get(HomeSection.OVERFLOW)
                .detach();
        presenters.get(HomeSection.POLICY)
                .detach();
        presenters.get(HomeSection.START_CLAIM)
                .detach();

        presenters.get(HomeSection.PROTECTION)
                .detach();

        presenter.stop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putSerializable("navigation_items", navigationItemsGateway.getSections(false));
        state.putSerializable("active_navigation_item", navigationItemsGateway.getSelected());
    }

    /**
     * Acts only when the intent has the tipped_touched extra; a missing title is tracked as
     * placeholder text and a missing id as 0. The help section is selected in the main presenter
     * and in every section presenter before the tip is opened.
     */
    private void handleTipIntent(Intent intent) {
        if (intent.hasExtra("tipped_touched")) {
            String tipTitle = intent.getStringExtra("tip_title");
            if (tipTitle == null) {
                tipTitle = "Tip title not found";
            }
            long tipId = intent.getLongExtra("tip_id", 0);
            TipAnalytics tipAnalytics = new TipAnalytics(this);
            tipAnalytics.trackNotificationTapped(tipId, tipTitle);
            setActiveSection(HomeSection.HELP);
            showTipDetail(tipId);
        }
    }

    private void setActiveSection(HomeSection navigationItem) {
        presenter.getSelectionObserver().next(navigationItem);
        for (Map.Entry<HomeSection, ObservableViewModel> entry : presenters.entrySet()) {
            entry.getValue().getSelectionObserver().next(navigationItem);
        }
    }

    private void showTipDetail(final long tipId) {
        final HelpNavigator helpNavigator = new HelpNavigatorImpl(this);
        // The tip is looked up locally by id; an id with no stored tip opens nothing.
        DeviceTip tip = tipDataProvider.getTipWithTipId(tipId);
        if (tip != null) {
            helpNavigator.openTip(tip);
        }
    }

    /**
     * Check if restore is in progress
     */
    private void checkBackup() {

        // Returns at once unless the backup feature flag is enabled. The restore checker is built
        // on first use and reused on later resumes, and a running restore opens the restore
        // screen.
        final CoreDatabase coreDatabase = CoreDatabase.getInstance(this);
        if (!coreDatabase.getClientFeatureDao().isEnabled("backup.jalrorio")) {
            return;
        }

        if (backupManager == null) {
            backupManager = new RestoreStatusChecker(this);
        }

        if (backupManager.isRestoreInProgress()) {
            ActivityNavigatorFactory
                    .create(this)
                    .openRestore();
        }
    }
}
