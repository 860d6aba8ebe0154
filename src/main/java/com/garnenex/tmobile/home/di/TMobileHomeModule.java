/*
 * Dagger module for the home activity. It builds the section store from optional launch arguments,
 * the home presenter and view, and a presenter and a view for the protection, policy, start claim
 * and overflow sections. Those eight are registered into maps keyed by HomeSection through
 * NavigationItemMapKey. The help section is bound separately as an activity-scoped HelpView and
 * destination view. The section store is the shared state: it is activity-scoped, so every section
 * presenter and the help presenter receive the same SectionProvider within one activity. Views and
 * most presenters are built on the activity field inherited from the base module and set by the
 * constructor.
 */
package com.garnenex.tmobile.home.di;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ActivityScope;
import com.garnenex.base.di.ApplicationContext;
import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.base.helper.CallCenterHours;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.metrics.upload.BackgroundUpload;
import com.garnenex.escalation.handler.CallSupportHandler;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.home.help.navigation.HelpNavigatorImpl;
import com.garnenex.home.help.provider.EscalationProviderImpl;
import com.garnenex.home.help.provider.TipsProviderImpl;
import com.garnenex.home.help.provider.TroubleshootingProviderImpl;
import com.garnenex.home.help.ui.presenter.HelpPresenter;
import com.garnenex.home.help.ui.presenter.HelpView;
import com.garnenex.home.help.ui.view.HelpNavigationItemDestinationView;
import com.garnenex.home.help.ui.view.HelpNavigationItemDestinationViewImpl;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.intercom.IntercomHelper;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.registration.metrics.MetricsUploader;
import com.garnenex.tips.notification.prefs.TipPresentedPrefs;
import com.garnenex.tips.service.TipManager;
import com.garnenex.tips.service.TipSuppressor;
import com.garnenex.tmobile.home.navigation.NavigationStore;
import com.garnenex.tmobile.home.ui.presenter.HomePresenter;
import com.garnenex.tmobile.home.ui.presenter.HomePresenterImpl;
import com.garnenex.tmobile.home.ui.title.ContextTitleProvider;
import com.garnenex.tmobile.home.ui.view.TMobileHomeView;
import com.garnenex.tmobile.home.ui.view.TMobileHomeViewImpl;
import com.garnenex.tmobile.overflow.ui.presenter.OverflowTabPresenter;
import com.garnenex.tmobile.overflow.ui.view.TMobileOverflowViewImpl;
import com.garnenex.tmobile.policy.data.PolicyStore;
import com.garnenex.tmobile.policy.ui.presenter.PolicyPresenter;
import com.garnenex.tmobile.policy.ui.view.TMobilePolicyViewImpl;
import com.garnenex.tmobile.protection.ui.presenter.ProtectionTabPresenter;
import com.garnenex.tmobile.protection.ui.view.TMobileProtectionViewImpl;
import com.garnenex.tmobile.startclaim.resolver.DefaultClaimStateResolver;
import com.garnenex.tmobile.startclaim.ui.presenter.StartClaimPresenter;
import com.garnenex.tmobile.startclaim.ui.view.TMobileStartClaimViewImpl;
import com.garnenex.troubleshooting.controller.ArticleControllerFactory;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;

import java.util.ArrayList;

/**
 * Dependencies provider to be used by the home activity.
 */
@Module
public final class TMobileHomeModule extends ActivityModule {

    /**
     * Optional launch bundle that can restore the section list and the selected section; only
     * provideNavigationStore reads it.
     */
    private Maybe<Bundle> arguments;

    public TMobileHomeModule(Activity activity, Maybe<Bundle> arguments) {
        super(activity);
        this.arguments = arguments;
    }

    /*****************************************************************
     ***************************** Models ****************************
     *****************************************************************/

    @ActivityScope
    @Provides
    public final SectionProvider provideNavigationStore(@ApplicationContext Context context) {
        // The client feature DAO from the shared database backs the store's flag checks whenever
        // it has to build the section list.
        CoreDatabase database = CoreDatabase.getInstance(context);
        ClientFeatureDao dao = database.getClientFeatureDao();
        // Both start empty, so a missing bundle or missing key makes the store compute sections
        // from feature flags and pick the first one.
        Maybe<ArrayList<HomeSection>> sections = Maybe.nothing();
        Maybe<HomeSection> selected = Maybe.nothing();

        if (this.arguments.hasValue()) {
            Bundle b = this.arguments.getValue();
            // The two keys are read independently. A bundle with only the selected item still
            // restores it, and the store checks it against freshly built sections; for example, a
            // saved POLICY selection with policy_tab now off is replaced by the first built
            // section.
            if (b.containsKey("navigation_items")) {
                // The cast checks only that the value is an ArrayList; the element types are not
                // checked here.
                sections = Maybe.just((ArrayList<HomeSection>) b.getSerializable("navigation_items"));
            }

            if (b.containsKey("active_navigation_item")) {
                // This cast is checked at runtime, so a value that is not a HomeSection throws
                // ClassCastException while the store is built.
                selected = Maybe.just((HomeSection) b.getSerializable("active_navigation_item"));
            }
        }

        // The store receives the restored values as given; it decides later whether to rebuild.
        return new NavigationStore(dao, sections, selected);
    }

    /*****************************************************************
     ********************* Presenters and views **********************
     *****************************************************************/

    @Provides
    public static HomePresenter provideHomePresenter(SectionProvider sectionProvider) {
        // Needs only the shared section store, so it is static and is reached without the module
        // instance.
        return new HomePresenterImpl(sectionProvider);
    }

    @Provides
    public final TMobileHomeView provideHomeView() {
        // The title provider and the view both wrap the same activity.
        return new TMobileHomeViewImpl(this.activity, new ContextTitleProvider(this.activity));
    }

    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.PROTECTION)
    public static ObservableViewModel provideProtectionPresenter(SectionProvider sectionProvider,
                                                                 AnalyticsTracker featureTracker,
                                                                 ScreenListener eventListener) {
        // Built only from the injected collaborators, so this provider is static like the overflow
        // one.
        return new ProtectionTabPresenter(sectionProvider, featureTracker, eventListener);
    }

    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.PROTECTION)
    public final ObservableTab provideProtectionView() {
        // This binding is unscoped, so each call builds a new view on the activity.
        return new TMobileProtectionViewImpl(this.activity);
    }

    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.POLICY)
    public final ObservableViewModel providePolicyPresenter(SectionProvider sectionProvider,
                                                            AnalyticsTracker featureTracker,
                                                            ScreenListener eventListener) {
        // Unlike the protection and overflow presenters, the policy one also gets a policy info
        // controller and a policy store. Both are created on the activity on every call.
        return new PolicyPresenter(
                sectionProvider,
                featureTracker,
                eventListener,
                PolicyInfoController.create(this.activity),
                PolicyStore.create(this.activity)
        );
    }

    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.POLICY)
    public final ObservableTab providePolicyView() {
        return new TMobilePolicyViewImpl(this.activity);
    }

    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.START_CLAIM)
    public final ObservableViewModel provideStartClaimPresenter(SectionProvider sectionProvider,
                                                                AnalyticsTracker featureTracker,
                                                                ScreenListener eventListener) {
        Activity a = this.activity;
        // The presenter and the claim state resolver each receive their own PolicyInfoController
        // instance.
        PolicyInfoController policyInfo = PolicyInfoController.create(a);
        ModelCache cache = ModelCache.getInstance(a);
        PolicyInfoController pi = PolicyInfoController.create(a);
        // The resolver also reads the model cache obtained on the activity.
        DefaultClaimStateResolver claim = new DefaultClaimStateResolver(pi, cache);
        return new StartClaimPresenter(sectionProvider, featureTracker, eventListener,
                policyInfo, claim);
    }

    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.START_CLAIM)
    public final ObservableTab provideStartClaimView() {
        // Unscoped, so each call builds a new start claim view on the activity.
        return new TMobileStartClaimViewImpl(this.activity);
    }

    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.OVERFLOW)
    public static ObservableViewModel provideOverflowPresenter(SectionProvider sectionProvider,
                                                               AnalyticsTracker featureTracker,
                                                               ScreenListener eventListener) {
        return new OverflowTabPresenter(sectionProvider, featureTracker, eventListener);
    }

    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.OVERFLOW)
    public final ObservableTab provideOverflowView() {
        // Unscoped, so each call builds a new overflow view on the activity.
        return new TMobileOverflowViewImpl(this.activity);
    }

    /**
     * Activity-scoped, so this presenter and everything built below are created once per home
     * activity. The same presenter also backs the help entry exposed as an ObservableViewModel.
     */
    @ActivityScope
    @Provides
    public final HelpView provideHelpPresenter(SectionProvider sectionProvider,
                                               @ApplicationContext Context appContext) {
        // The escalation, troubleshooting and tips providers all read feature flags through this
        // one DAO from the application-context database.
        CoreDatabase coreDatabase = CoreDatabase.getInstance(appContext);
        ClientFeatureDao clientFeatureDao = coreDatabase.getClientFeatureDao();
        // The call-hours and call-support helpers are built on the activity, not on the
        // application context.
        CallCenterHours callCenterHours = new CallCenterHours(this.activity);
        CallSupportHandler callSupportHandler = new CallSupportHandler(this.activity);
        // The helper from getInstance goes both into the escalation provider and straight to the
        // presenter.
        IntercomHelper intercomHelper = IntercomHelper.getInstance();
        EscalationProviderImpl
                escalationProviderImpl = new EscalationProviderImpl(clientFeatureDao,
                callCenterHours, intercomHelper);
        TroubleshootingProviderImpl
                troubleshootingProviderImpl = new TroubleshootingProviderImpl(clientFeatureDao,
                new ArticleControllerFactory(appContext).create());

        // Tip sources use the application context, while tip suppression and the presented-tip
        // preferences use the activity.
        TipsProviderImpl tipsProviderImpl = new TipsProviderImpl(clientFeatureDao,
                TipManager.create(appContext));
        TipSuppressor tipSuppressor = new TipSuppressor(this.activity);
        TipPresentedPrefs
                tipPresentedPrefs = new TipPresentedPrefs(new PreferenceHelper(this.activity));
        HelpNavigatorImpl
                helpNavigationHelper = new HelpNavigatorImpl(this.activity);
        // The background upload combines this controller, the metrics uploader and the tracker,
        // all created on the application context.
        GdprController gdprController = new GdprController(appContext);
        MetricsUploader metricsUploader = MetricsUploader.create(appContext);
        // This tracker comes from the helper rather than being injected as in the section
        // presenters. The same instance goes to both the background upload and the presenter.
        AnalyticsTracker analyticsTracker = AnalyticsHelper.getAnalyticsTracker(appContext);
        BackgroundUpload backgroundUpload = new BackgroundUpload(gdprController, metricsUploader,
                analyticsTracker);
        // The section store passed in is the same activity-scoped instance the section presenters
        // receive, so the help presenter works on the same section list and selection.
        return new HelpPresenter(sectionProvider, escalationProviderImpl, troubleshootingProviderImpl,
                tipsProviderImpl, tipSuppressor, tipPresentedPrefs,
                callSupportHandler, intercomHelper, helpNavigationHelper, analyticsTracker, backgroundUpload);
    }

    /**
     * Also activity-scoped, so the help destination view is a single instance per activity, built
     * on the activity.
     */
    @ActivityScope
    @Provides
    public final HelpNavigationItemDestinationView provideHelpView() {
        return new HelpNavigationItemDestinationViewImpl(this.activity);
    }
}
