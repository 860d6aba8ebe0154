/*
 * Dagger module that wires the home screen: a home view model, three section presenters gathered
 * into a map keyed by home section, the help destination view, and a help presenter built by hand
 * from its many collaborators. It is constructed with the hosting activity, which the instance
 * methods use, while the static providers need only injected arguments. Several providers share a
 * SectionProvider supplied by the graph, and the help presenter is activity-scoped, so the
 * subcomponent reuses one instance.
 */
package com.garnenex.home.di;

import android.app.Activity;
import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ActivityScope;
import com.garnenex.base.di.ApplicationContext;
import com.garnenex.base.helper.CallCenterHours;
import com.garnenex.common.helper.PreferenceHelper;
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
import com.garnenex.home.knowledgebase.presentation.presenter.KnowledgebasePresenter;
import com.garnenex.home.overflow.presentation.presenter.OverflowPresenter;
import com.garnenex.home.protection.presentation.presenter.ProtectionPresenter;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.HomeViewModel;
import com.garnenex.home.ui.presenter.HomeViewModelImpl;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.intercom.IntercomHelper;
import com.garnenex.registration.metrics.MetricsUploader;
import com.garnenex.tips.notification.prefs.TipPresentedPrefs;
import com.garnenex.tips.service.TipManager;
import com.garnenex.tips.service.TipSuppressor;
import com.garnenex.tmobile.home.di.NavigationItemMapKey;
import com.garnenex.troubleshooting.controller.ArticleControllerFactory;
import com.garvimex.alerts.AlertsApi;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;

@Module
public final class HomeModule extends ActivityModule {
    public HomeModule(Activity activity) {
        super(activity);
    }

    /**
     * Unscoped, so each injection site receives its own HomeViewModelImpl built on the injected
     * SectionProvider and alerts API.
     */
    @Provides
    public static HomeViewModel provideHomeViewModel(SectionProvider sectionProvider, AlertsApi alertsApi) {
        return new HomeViewModelImpl(sectionProvider, alertsApi);
    }

    /**
     * Contributes the protection presenter to the map of ObservableViewModel keyed by section; the
     * knowledgebase and overflow entries below follow the same pattern, and each key must be
     * distinct or Dagger rejects the map.
     */
    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.PROTECTION)
    public static ObservableViewModel provideProtection(SectionProvider sectionProvider) {
        return new ProtectionPresenter(sectionProvider);
    }

    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.KNOWLEDGEBASE)
    public static ObservableViewModel provideKnowledgebase(SectionProvider sectionProvider) {
        return new KnowledgebasePresenter(sectionProvider);
    }

    @Provides
    @IntoMap
    @NavigationItemMapKey(HomeSection.OVERFLOW)
    public static ObservableViewModel provideOverflow(SectionProvider sectionProvider) {
        return new OverflowPresenter(sectionProvider);
    }

    /**
     * Instance method because it needs the activity handed to the base module; a new view is
     * created for each request.
     */
    @Provides
    public HelpNavigationItemDestinationView provideHelpNavigationItemDestinationView() {
        return new HelpNavigationItemDestinationViewImpl(activity);
    }

    @Provides
    @ActivityScope
    public HelpView provideHelpView(SectionProvider sectionProvider, @ApplicationContext Context context) {

        // One DAO from the core database is shared by the escalation, troubleshooting and tips
        // providers.
        final ClientFeatureDao clientFeatureDao = CoreDatabase.getInstance(context).getClientFeatureDao();

        // Helpers that need the activity get it here, while the database, articles, tips, GDPR,
        // metrics and analytics use the application context.
        final CallCenterHours callCenterHours = new CallCenterHours(activity);
        final CallSupportHandler callSupportHandler = new CallSupportHandler(activity);
        // The same IntercomHelper object goes to both the escalation provider and the presenter.
        final IntercomHelper intercomHelper = IntercomHelper.getInstance();
        final EscalationProviderImpl escalationProvider = new EscalationProviderImpl(clientFeatureDao, callCenterHours, intercomHelper);
        final TroubleshootingProviderImpl troubleshootingProvider = new TroubleshootingProviderImpl(clientFeatureDao,
                new ArticleControllerFactory(context).create());


        final TipsProviderImpl tipProvider = new TipsProviderImpl(clientFeatureDao,
                TipManager.create(context));
        final TipSuppressor tipSuppressor = new TipSuppressor(activity);
        final TipPresentedPrefs tipPresentedPrefs = new TipPresentedPrefs(new PreferenceHelper(activity));

        final HelpNavigatorImpl helpNavigator = new HelpNavigatorImpl(activity);

        final GdprController gdprController = new GdprController(context);
        final MetricsUploader metricsUploader = MetricsUploader.create(context);
        final AnalyticsTracker analyticsTracker = AnalyticsHelper.getAnalyticsTracker(context);
        // The analytics tracker is shared between the background upload and the presenter.
        final BackgroundUpload backgroundUpload = new BackgroundUpload(gdprController, metricsUploader, analyticsTracker);

        // Because the provider is annotated ActivityScope, this presenter is created once per
        // subcomponent and returned to every later request for HelpView.
        return new HelpPresenter(sectionProvider, escalationProvider, troubleshootingProvider,
                tipProvider, tipSuppressor, tipPresentedPrefs, callSupportHandler, intercomHelper,
                helpNavigator, analyticsTracker, backgroundUpload);
    }
}
