/*
 * Builds and holds the application's object graph. One top-level component owns a memoized
 * application Context and a memoized PermissionChecker. It hands out a separate injector object
 * for each screen, and each injector is fed its own module. Because every injector is an inner
 * class, it reads the outer component's two providers directly. Values wrapped in DoubleCheck are
 * created on their first get and then reused for the life of that injector or component;
 * everything else is rebuilt on each call. Callers must obtain the builder, set the AppModule and
 * call build before asking for subcomponents or injecting the application.
 */
package com.garnenex.base.di;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.garnenex.GarneNexApplication;
import com.garnenex.PermissionsGatewayInjector;
import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.base.ui.activity.TabbedHomeMembersInjector;
import com.garnenex.base.ui.control.InjectableDatePickerDialog;
import com.garnenex.diagnostic.di.RemoteDeviceDiagnosticModule;
import com.garnenex.diagnostic.di.RemoteDeviceDiagnosticSubcomponent;
import com.garnenex.diagnostic.di.RemoteDeviceDiagnosticModule_ProvidePresenterFactory;
import com.garnenex.diagnostic.di.RemoteDeviceDiagnosticModule_ProvideViewFactory;
import com.garnenex.diagnostic.ui.activity.RemoteDeviceDiagnosticActivity;
import com.garnenex.forcedupdate.ForcedUpdateBlockingActivity;
import com.garnenex.forcedupdate.ForcedUpdateBlockingMembersInjector;
import com.garnenex.forcedupdate.di.ForcedUpdateComponent;
import com.garnenex.forcedupdate.di.ForcedUpdateModule;
import com.garnenex.forcedupdate.di.ForcedUpdatePresenterFactory;
import com.garnenex.forcedupdate.di.ForcedUpdateViewFactory;
import com.garnenex.gdpr.TermsAndPrivacyNoticeActivity;
import com.garnenex.gdpr.TermsAndPrivacyNoticeActivityMembers;
import com.garnenex.gdpr.di.GdprModule;
import com.garnenex.gdpr.di.TermsAndPrivacyNoticeSubcomponent;
import com.garnenex.home.di.AlertsApiFactory;
import com.garnenex.home.di.DiagnosticsPresenterFactory;
import com.garnenex.home.di.DiagnosticsObservableFactory;
import com.garnenex.tmobile.home.di.HelpPresenterFactory;
import com.garnenex.home.di.HelpNavigationItemDestinationViewFactory;
import com.garnenex.home.di.HelpViewObservableFactory;
import com.garnenex.home.di.HomeModule;
import com.garnenex.home.di.HomeSubcomponent;
import com.garnenex.home.di.HomeViewModelFactory;
import com.garnenex.home.di.KnowledgebaseObservableFactory;
import com.garnenex.home.di.OverflowObservableFactory;
import com.garnenex.home.di.ProtectionObservableFactory;
import com.garnenex.home.di.SectionProviderFactory;
import com.garnenex.home.state.presenter.DiagnosticsPresenter;
import com.garnenex.home.help.ui.presenter.HelpView;
import com.garnenex.home.help.ui.view.HelpNavigationItemDestinationView;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.injection.BaseComponentFactory;
import com.garnenex.lean.injection.LeanServiceFactory;
import com.garnenex.nativeclaims.AddressEntryModule;
import com.garnenex.nativeclaims.AddressEntrySubcomponent;
import com.garnenex.nativeclaims.AddressEntryViewFactory;
import com.garnenex.nativeclaims.AppUtilsFactory;
import com.garnenex.nativeclaims.ChatModule;
import com.garnenex.nativeclaims.ChatPresenterFactory;
import com.garnenex.nativeclaims.ChatSubcomponent;
import com.garnenex.nativeclaims.ChoicesWidgetModule;
import com.garnenex.nativeclaims.ChoicesWidgetSubcomponent;
import com.garnenex.nativeclaims.ChoicesWidgetViewFactory;
import com.garnenex.nativeclaims.ClaimsApiFactory;
import com.garnenex.nativeclaims.ClaimsChoicesHandlerFactory;
import com.garnenex.nativeclaims.ClaimsDetailHandlerFactory;
import com.garnenex.nativeclaims.ClaimsInteractorFactory;
import com.garnenex.nativeclaims.ClaimsPresenterFactory;
import com.garnenex.nativeclaims.SendMessageRunnerFactory;
import com.garnenex.nativeclaims.ClaimsPresenterStateFactory;
import com.garnenex.nativeclaims.ClaimsStateFactory;
import com.garnenex.nativeclaims.ClaimsStoreFactory;
import com.garnenex.nativeclaims.ClaimsStoreImplFactory;
import com.garnenex.nativeclaims.ClaimsVerifyPresenterFactory;
import com.garnenex.nativeclaims.ControllerFactory;
import com.garnenex.nativeclaims.CreditCardEntryModule;
import com.garnenex.nativeclaims.CreditCardEntrySubcomponent;
import com.garnenex.nativeclaims.CreditCardEntryViewFactory;
import com.garnenex.nativeclaims.DateEntryModule;
import com.garnenex.nativeclaims.DateEntrySubcomponent;
import com.garnenex.nativeclaims.ErrorMessageProviderFactory;
import com.garnenex.nativeclaims.DatePickerDialogFactory;
import com.garnenex.nativeclaims.LeanTrackerFactory;
import com.garnenex.nativeclaims.PreferenceHelperFactory;
import com.garnenex.nativeclaims.SummaryInteractorFactory;
import com.garnenex.nativeclaims.SummaryPresenterFactory;
import com.garnenex.nativeclaims.VerifyFactory;
import com.garnenex.nativeclaims.ViewProviderFactory;
import com.garnenex.nativeclaims.analytics.ClaimsAnalytics;
import com.garnenex.nativeclaims.queue.MessageQueue;
import com.garnenex.nativeclaims.ui.activity.BaseChatActivityInjector;
import com.garnenex.nativeclaims.ui.activity.ChatActivity;
import com.garnenex.nativeclaims.ui.activity.ChatActivityInjector;
import com.garnenex.nativeclaims.ui.activity.widget.AddressEntryActivity;
import com.garnenex.nativeclaims.ui.activity.widget.AddressEntryActivityMembersInjector;
import com.garnenex.nativeclaims.ui.activity.widget.ChoicesWidgetActivity;
import com.garnenex.nativeclaims.ui.activity.widget.ChoicesWidgetActivityMembersInjector;
import com.garnenex.nativeclaims.ui.activity.widget.CreditCardEntryActivity;
import com.garnenex.nativeclaims.ui.activity.widget.CreditCardEntryActivityMembersInjector;
import com.garnenex.nativeclaims.ui.activity.widget.DateEntryActivity;
import com.garnenex.nativeclaims.ui.activity.widget.DateEntryActivityMembersInjector;
import com.garnenex.nativeclaims.ui.chat.ConversationPresenter;
import com.garnenex.nativeclaims.ui.chat.PendingRequest;
import com.garnenex.nativeclaims.ui.chat.task.worker.ConversationWorker;
import com.garnenex.nativeclaims.ui.view.AddressEntryView;
import com.garnenex.nativeclaims.ui.view.ChoiceView;
import com.garnenex.nativeclaims.ui.view.CreditCardEntryView;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.permissions.request.PermissionRequestInjector;
import com.garnenex.permissions.request.di.PermissionRequestPresenterFactory;
import com.garnenex.permissions.request.location.CoarseLocationPermissionRequestActivity;
import com.garnenex.permissions.request.location.di.CoarseLocationPermissionRequestComponent;
import com.garnenex.permissions.request.location.di.CoarseLocationPermissionRequestModule;
import com.garnenex.permissions.request.location.di.CoarseLocationPermissionRequestModuleProvideViewFactory;
import com.garnenex.permissions.request.sample.SamplePermissionRequestActivity;
import com.garnenex.permissions.request.sample.di.SamplePermissionRequestComponent;
import com.garnenex.permissions.request.sample.di.SamplePermissionRequestModule;
import com.garnenex.permissions.request.sample.di.SamplePermissionRequestModuleProvideViewFactory;
import com.garnenex.registration.auto.AutoRegistrationActivity;
import com.garnenex.registration.auto.injection.AutoRegistrationModule;
import com.garnenex.registration.auto.injection.AutoRegistrationSubcomponent;
import com.garnenex.registration.auto.injection.StateHolderFactory;
import com.garnenex.registration.token.RegistrationTokenValidationActivity;
import com.garnenex.registration.token.di.RegistrationTokenPresenterFactory;
import com.garnenex.registration.token.di.RegistrationTokenValidationModule;
import com.garnenex.registration.token.di.RegistrationTokenValidationSubcomponent;
import com.garnenex.registration.token.di.RegistrationTokenViewFactory;
import com.garnenex.registration.token.editemail.EditEmailActivity;
import com.garnenex.registration.token.editemail.EditEmailActivityInjector;
import com.garnenex.registration.token.editemail.model.EmailSource;
import com.garnenex.registration.token.editemail.di.EditEmailGatewayFactory;
import com.garnenex.registration.token.editemail.di.EditEmailModule;
import com.garnenex.registration.token.editemail.di.EditEmailPresenterFactory;
import com.garnenex.registration.token.editemail.di.EditEmailSubcomponent;
import com.garnenex.registration.token.editemail.di.EditEmailViewFactory;
import com.garnenex.tips.data.repository.DeviceTipRepository;
import com.garnenex.tmobile.home.TMobileHomeActivity;
import com.garnenex.tmobile.home.di.HelpNavigationPresenterFactory;
import com.garnenex.tmobile.home.di.HelpNavigationViewFactory;
import com.garnenex.tmobile.home.di.HelpViewFactory;
import com.garnenex.tmobile.home.di.HomePresenterFactory;
import com.garnenex.tmobile.home.di.HomeViewFactory;
import com.garnenex.tmobile.home.di.NavigationStoreFactory;
import com.garnenex.tmobile.home.di.OverflowPresenterFactory;
import com.garnenex.tmobile.home.di.OverflowViewFactory;
import com.garnenex.tmobile.home.di.PolicyPresenterFactory;
import com.garnenex.tmobile.home.di.PolicyViewFactory;
import com.garnenex.tmobile.home.di.ProtectionPresenterFactory;
import com.garnenex.tmobile.home.di.ProtectionViewFactory;
import com.garnenex.tmobile.home.di.StartClaimPresenterFactory;
import com.garnenex.tmobile.home.di.StartClaimViewFactory;
import com.garnenex.tmobile.home.di.TMobileHomeModule;
import com.garnenex.tmobile.home.di.TMobileHomeSubcomponent;
import com.garnenex.tmobile.home.di.TipsDataSourceFactory;
import com.garnenex.troubleshooting.search.TroubleshootingSearchActivity;
import com.garnenex.troubleshooting.search.di.SearchComponent;
import com.garnenex.troubleshooting.search.di.SearchModule;
import com.garnenex.verify.di.RequestApiFactory;
import com.garnenex.verify.di.ValidateApiFactory;
import com.garnenex.verify.di.VerificationModule;
import com.garnenex.verify.request.VerificationRequestActivity;
import com.garnenex.verify.request.inject.VerificationPresenterFactory;
import com.garnenex.verify.request.inject.VerificationRequestComponent;
import com.garnenex.verify.request.inject.VerificationRequestModule;
import com.garnenex.verify.request.inject.VerificationViewFactory;
import com.garnenex.verify.validate.VerificationValidationActivity;
import com.garnenex.verify.validate.di.VerificationValidationComponent;
import com.garnenex.verify.validate.di.VerificationValidationModule;
import com.garvimex.alerts.AlertsApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Top-level graph that keeps only two providers of its own. Every subcomponent method returns a
 * brand-new injector, so a memoized value inside one injector is never shared with another
 * injector of the same kind. Only the Context and the PermissionChecker are common to all of them.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Memoized application Context from the AppModule. Many injectors below read it, some as the
   * Provider itself so the Context is created lazily, others through get(). Both ways yield the
   * one cached Context.
   */
  private Provider<Context> context;

  /**
   * Memoized PermissionChecker, one per component. The application injection and both
   * permission-request injectors read it, so all three receive the same checker object.
   */
  private Provider<PermissionChecker> permissionManagerProvider;

  /**
   * Private, so the builder's build method is the only way in, and it has already checked that the
   * AppModule is present.
   */
  private DaggerAppComponent(DaggerAppComponentBuilder builder) {

    // Delegates to initialize, which fills both providers before the constructor returns. No
    // subcomponent can be requested until construction finishes, so the fields are never seen
    // unset.
    initialize(builder);
  }

  /**
   * Each call returns a new, empty builder. No state is shared between builders.
   */
  public static DaggerAppComponentBuilder builder() {
    return new DaggerAppComponentBuilder();
  }

  /**
   * Wires the two component-wide providers from the builder's module. Order matters because the
   * second provider depends on the first.
   */
  private void initialize(final DaggerAppComponentBuilder builder) {
    // DoubleCheck wraps the factory so that the first get() creates the Context and every later
    // get() returns that same object. Concurrent first calls still produce a single instance.
    this.context =
        DoubleCheck.provider(ApplicationContextFactory.create(builder.diModule));
    // Must run after the context assignment. The factory receives the context Provider itself, and
    // if this line ran first it would be handed null. Passing the provider rather than a value
    // also defers creating the Context until the checker is first requested.
    this.permissionManagerProvider =
        DoubleCheck.provider(
            PermissionsManagerFactory.create(builder.diModule, context));
  }

  /**
   * Each call builds a new injector around the given module. A null module fails here with
   * NullPointerException from the injector's initialize, not later at inject time. The same
   * pattern holds for every subcomponent method below.
   */
  @Override
  public AutoRegistrationSubcomponent autoRegistrationComponent(
      AutoRegistrationModule autoRegistrationModule) {

    // The returned injector has no memoized providers, so repeated inject calls on it ask the
    // module afresh each time.
    return new AutoRegistrationInjector(autoRegistrationModule);
  }

  @Override
  public HomeSubcomponent homeComponent(HomeModule homeModule) {

    // The tabbed home graph memoizes its alerts, section, diagnostics and help objects per
    // injector. Two calls to homeComponent therefore give two independent sets.
    return new TabbedHomeInjector(homeModule);
  }

  @Override
  public TMobileHomeSubcomponent tmobileHomeComponent(TMobileHomeModule tMobileHomeModule) {

    // A separate home graph with its own SectionProvider. It shares nothing with the tabbed home
    // injector except the outer Context.
    return new TMobileHomeInjector(tMobileHomeModule);
  }

  @Override
  public ForcedUpdateComponent forcedUpdateComponent(ForcedUpdateModule forcedUpdateModule) {

    // The forced-update injector creates its own lean-service module, so callers pass only the
    // ForcedUpdateModule.
    return new ForcedUpdateBlockingInjector(forcedUpdateModule);
  }

  @Override
  public RegistrationTokenValidationSubcomponent registrationTokenComponent(
      RegistrationTokenValidationModule registrationTokenValidationModule) {

    return new RegistrationTokenValidationInjector(registrationTokenValidationModule);
  }

  @Override
  public EditEmailSubcomponent editEmailComponent(EditEmailModule editEmailModule) {

    return new EditEmailInjector(editEmailModule);
  }

  @Override
  public ChatSubcomponent chatComponent(ChatModule chatModule) {

    // The chat injector memoizes four objects, so everything wired into one ChatActivity through
    // it sees the same presenter, view, queue and pending request.
    return new ChatInjector(chatModule);
  }

  @Override
  public ChoicesWidgetSubcomponent choicesWidgetComponent(ChoicesWidgetModule choicesWidgetModule) {

    return new ChoicesWidgetInjector(choicesWidgetModule);
  }

  @Override
  public AddressEntrySubcomponent addressEntryComponent(AddressEntryModule addressEntryModule) {

    return new AddressEntryInjector(addressEntryModule);
  }

  @Override
  public CreditCardEntrySubcomponent creditCardEntryComponent(
      CreditCardEntryModule creditCardEntryModule) {

    // Returns a fresh widget graph. The credit card view and presenter cached inside it are not
    // reused across calls.
    return new CreditCardEntryInjector(creditCardEntryModule);
  }

  @Override
  public DateEntrySubcomponent dateEntryComponent(DateEntryModule dateEntryModule) {

    return new DateEntryInjector(dateEntryModule);
  }

  @Override
  public VerificationRequestComponent verificationRequestComponent(
      VerificationRequestModule verificationRequestModule) {

    return new VerificationRequestInjector(verificationRequestModule);
  }

  @Override
  public VerificationValidationComponent verificationValidationComponent(
      VerificationValidationModule verificationValidationModule) {

    // The validation injector builds its own VerificationModule, so its request API is unrelated
    // to the one inside any request injector.
    return new VerificationValidationInjector(verificationValidationModule);
  }

  @Override
  public SamplePermissionRequestComponent samplePermissionComponent(
      SamplePermissionRequestModule samplePermissionRequestModule) {

    return new SamplePermissionInjector(samplePermissionRequestModule);
  }

  @Override
  public CoarseLocationPermissionRequestComponent coarseLocationPermissionComponent(
      CoarseLocationPermissionRequestModule coarseLocationPermissionRequestModule) {

    // The coarse-location injector reaches back into this component for the shared
    // PermissionChecker.
    return new CoarseLocationPermissionInjector(coarseLocationPermissionRequestModule);
  }

  @Override
  public TermsAndPrivacyNoticeSubcomponent termsAndPrivacyComponent(GdprModule gdprModule) {

    return new TermsAndPrivacyNoticeInjector(gdprModule);
  }

  @Override
  public SearchComponent troubleshootingSearchComponent(SearchModule searchModule) {

    return new TroubleshootingSearchInjector(searchModule);
  }

  @Override
  public RemoteDeviceDiagnosticSubcomponent remoteDeviceDiagnosticComponent(
      RemoteDeviceDiagnosticModule remoteDeviceDiagnosticModule) {

    // The diagnostic injector creates its own lean-service module in addition to the given one.
    return new RemoteDeviceDiagnosticInjector(remoteDeviceDiagnosticModule);
  }

  /**
   * Public entry from the AppComponent interface. It discards the instance that the private helper
   * returns.
   */
  @Override
  public void inject(GarneNexApplication garneNexApplication) {

    injectGarneNexApplication(garneNexApplication);
  }

  /**
   * The first call forces the memoized permission checker, and through it the Context, to be
   * created. Later calls on the same component reuse that checker.
   */
  private GarneNexApplication injectGarneNexApplication(
      GarneNexApplication instance) {
    PermissionsGatewayInjector.inject(instance, permissionManagerProvider.get());
    return instance;
  }

  /**
   * Graph for the address-entry widget screen: one presenter and one address view, both memoized.
   * Injecting two activities through the same injector hands both of them the same presenter and
   * view.
   */
  private final class AddressEntryInjector implements AddressEntrySubcomponent {
    /**
     * Kept after initialize for the factories below to read. It is never reassigned.
     */
    private AddressEntryModule addressEntryModule;

    private Provider<ConversationPresenter> presenterProvider;

    private Provider<AddressEntryView> addressWidgetProvider;

    private AddressEntryInjector(AddressEntryModule addressEntryModuleParam) {

      initialize(addressEntryModuleParam);
    }

    private void initialize(final AddressEntryModule addressEntryModuleParam) {
      // Null-checks and stores the module before either provider is built, because both factory
      // calls read this field rather than the parameter.
      this.addressEntryModule = Preconditions.checkNotNull(addressEntryModuleParam);
      // ChatPresenterFactory accepts this widget's module here as well as the chat and other
      // widget modules. Each injector still gets its own memoized ConversationPresenter.
      this.presenterProvider =
          DoubleCheck.provider(ChatPresenterFactory.create(addressEntryModule));
      this.addressWidgetProvider =
          DoubleCheck.provider(AddressEntryViewFactory.create(addressEntryModule));
    }

    @Override
    public void inject(AddressEntryActivity addressEntryActivity) {

      injectAddressEntryActivity(addressEntryActivity);
    }

    /**
     * Sets the shared base-chat presenter first and then the widget view. Each get creates its
     * value on the first inject and returns the cached one afterwards.
     */
    private AddressEntryActivity injectAddressEntryActivity(AddressEntryActivity instance) {
      BaseChatActivityInjector.injectPresenter(instance, presenterProvider.get());
      AddressEntryActivityMembersInjector.injectMembers(instance, addressWidgetProvider.get());
      return instance;
    }
  }

  /**
   * Auto-registration graph with no memoized providers. Every inject asks the module again for
   * each dependency.
   */
  private final class AutoRegistrationInjector implements AutoRegistrationSubcomponent {
    private AutoRegistrationModule autoRegistrationModule;

    private AutoRegistrationInjector(AutoRegistrationModule autoRegistrationModuleParam) {

      initialize(autoRegistrationModuleParam);
    }

    private void initialize(final AutoRegistrationModule autoRegistrationModuleParam) {
      // Only the module is stored. All objects are produced inside the inject helper.
      this.autoRegistrationModule = Preconditions.checkNotNull(autoRegistrationModuleParam);
    }

    @Override
    public void inject(AutoRegistrationActivity autoRegistrationActivity) {

      injectAutoRegistrationActivity(autoRegistrationActivity);
    }

    private AutoRegistrationActivity injectAutoRegistrationActivity(
        AutoRegistrationActivity instance) {
      // The state holder is requested twice, once here and once for the presenter below. Nothing
      // here caches it, so whether the gateway and the presenter share one holder depends on what
      // the module returns.
      com.garnenex.registration.auto.AutoRegistrationInjector.injectStateGateway(
          instance, StateHolderFactory.proxyProvideStateHolder(autoRegistrationModule));
      // Arguments are evaluated before the presenter factory runs, so the second state-holder
      // request completes first.
      com.garnenex.registration.auto.AutoRegistrationInjector.injectPresenter(
          instance,
          com.garnenex.registration.auto.injection.PresenterFactory.proxyProvidePresenter(
              autoRegistrationModule,
              StateHolderFactory.proxyProvideStateHolder(autoRegistrationModule)));
      // The view is injected last. The order matters only if the activity's injector helpers have
      // side effects.
      com.garnenex.registration.auto.AutoRegistrationInjector.injectView(
          instance, com.garnenex.registration.auto.injection.ViewFactory.proxyProvideView(autoRegistrationModule));
      return instance;
    }
  }

  /**
   * Largest graph in this component. It holds four memoized providers (presenter, view, message
   * queue and pending request) and two helper methods that build new objects on every call.
   */
  private final class ChatInjector implements ChatSubcomponent {
    private ChatModule chatModule;

    private Provider<ConversationPresenter> presenterProvider;

    /**
     * One NativeClaimsView per injector. The activity's view, the claims presenter, both
     * interactors and the choices handler all receive this same object.
     */
    private Provider<NativeClaimsView> chatViewProvider;

    /**
     * One MessageQueue per injector, created by the store implementation factory. The worker, both
     * interactors and the claims presenter all receive this same queue.
     */
    private Provider<MessageQueue> claimsProvider;

    /**
     * One PendingRequest per injector. It is shared between the worker and the claims presenter.
     */
    private Provider<PendingRequest> chatControllerProvider;

    private ChatInjector(ChatModule chatModuleParam) {

      initialize(chatModuleParam);
    }

    /**
     * Stores the module first because each of the four factory calls below reads the field. None
     * of these providers depends on another, so their relative order is free.
     */
    private void initialize(final ChatModule chatModuleParam) {
      this.chatModule = Preconditions.checkNotNull(chatModuleParam);
      this.presenterProvider = DoubleCheck.provider(ChatPresenterFactory.create(chatModule));
      this.chatViewProvider = DoubleCheck.provider(ViewProviderFactory.provideView(chatModule));
      this.claimsProvider =
          DoubleCheck.provider(ClaimsStoreImplFactory.create(chatModule));
      this.chatControllerProvider =
          DoubleCheck.provider(ControllerFactory.provideController(chatModule));
    }

    @Override
    public void inject(ChatActivity chatActivity) {

      injectChatActivity(chatActivity);
    }

    /**
     * Not memoized: each call runs both the store factory and the tracker factory again. One
     * injectChatActivity triggers it five times. Two calls are direct, and three come through
     * createChatPresenter.
     */
    private ClaimsAnalytics createClaimsDependencies() {

      return ClaimsStoreFactory.create(
          chatModule, LeanTrackerFactory.create(chatModule));
    }

    /**
     * Assembles a ConversationWorker from the memoized queue and pending request plus a freshly
     * built analytics object, error-message provider and claims state. It is called three times
     * per inject, for the interactor, the summary interactor and the choices handler. All three
     * workers share one queue and one pending request, whatever the module factories return.
     */
    private ConversationWorker createChatPresenter() {

      return ClaimsPresenterStateFactory.create(
          chatModule,
          claimsProvider.get(),
          createClaimsDependencies(),
          chatControllerProvider.get(),
          ErrorMessageProviderFactory.provideErrorMessageProvider(chatModule),
          ClaimsStateFactory.provideClaimsState(chatModule));
    }

    /**
     * Order of injection: base presenter, chat view, the composite chat presenter, the verify
     * helper, then the events tracker. The view is created on the first get here and reused by
     * every later get in this method.
     */
    private ChatActivity injectChatActivity(ChatActivity instance) {
      BaseChatActivityInjector.injectPresenter(instance, presenterProvider.get());
      ChatActivityInjector.injectView(instance, chatViewProvider.get());
      // Java evaluates arguments left to right and innermost first. The send-message runner's
      // interactor and worker are therefore built before the summary presenter, verify presenter
      // and detail handler. ClaimsApiFactory and PreferenceHelperFactory are each called twice in
      // this tree, once for the summary interactor and once for the verify presenter.
      ChatActivityInjector.injectChatPresenter(
          instance,
          ClaimsPresenterFactory.create(
              chatModule,
              chatViewProvider.get(),
              claimsProvider.get(),
              chatControllerProvider.get(),
              SendMessageRunnerFactory.provideSendMessageRunner(
                  chatModule,
                  ClaimsInteractorFactory.provideInteractor(
                      chatModule,
                      claimsProvider.get(),
                      chatViewProvider.get(),
                      createClaimsDependencies(),
                      createChatPresenter())),
              SummaryPresenterFactory.provideSummaryPresenter(
                  chatModule,
                  SummaryInteractorFactory.provideSummaryInteractor(
                      chatModule,
                      claimsProvider.get(),
                      chatViewProvider.get(),
                      PreferenceHelperFactory.providePreferenceHelper(chatModule),
                      AppUtilsFactory.create(chatModule),
                      ClaimsApiFactory.provideClaimsApi(chatModule),
                      createChatPresenter())),
              ErrorMessageProviderFactory.provideErrorMessageProvider(chatModule),
              ClaimsVerifyPresenterFactory.create(
                  chatModule,
                  ClaimsApiFactory.provideClaimsApi(chatModule),
                  PreferenceHelperFactory.providePreferenceHelper(chatModule)),
              ClaimsDetailHandlerFactory.create(
                  chatModule,
                  ClaimsChoicesHandlerFactory.create(
                      chatModule, chatViewProvider.get(), createChatPresenter()))));
      // Comes from the module on every inject and is not cached here.
      ChatActivityInjector.injectVerify(instance, VerifyFactory.provideVerify(chatModule));
      // Receives its own ClaimsAnalytics from a fifth call to createClaimsDependencies. It is
      // separate from those inside the presenter tree unless the module factories hand back a
      // shared object.
      ChatActivityInjector.injectEventsTracker(instance, createClaimsDependencies());
      return instance;
    }
  }

  /**
   * Graph for the choices widget screen. It mirrors the address-entry injector, with a choice view
   * in place of the address view.
   */
  private final class ChoicesWidgetInjector implements ChoicesWidgetSubcomponent {
    private ChoicesWidgetModule choicesWidgetModule;

    private Provider<ConversationPresenter> presenterProvider;

    private Provider<ChoiceView> choicesWidgetProvider;

    private ChoicesWidgetInjector(ChoicesWidgetModule choicesWidgetModuleParam) {

      initialize(choicesWidgetModuleParam);
    }

    private void initialize(final ChoicesWidgetModule choicesWidgetModuleParam) {
      this.choicesWidgetModule = Preconditions.checkNotNull(choicesWidgetModuleParam);
      // Its own memoized ConversationPresenter, built from the choices module and not shared with
      // the chat or other widget injectors.
      this.presenterProvider =
          DoubleCheck.provider(ChatPresenterFactory.create(choicesWidgetModule));
      this.choicesWidgetProvider =
          DoubleCheck.provider(ChoicesWidgetViewFactory.create(choicesWidgetModule));
    }

    @Override
    public void inject(ChoicesWidgetActivity choicesWidgetActivity) {

      injectChoicesWidgetActivity(choicesWidgetActivity);
    }

    private ChoicesWidgetActivity injectChoicesWidgetActivity(ChoicesWidgetActivity instance) {
      // Presenter first, then the choice view. Both come from memoized providers, so re-injecting
      // through this injector yields the same two objects.
      BaseChatActivityInjector.injectPresenter(instance, presenterProvider.get());
      ChoicesWidgetActivityMembersInjector.injectMembers(instance, choicesWidgetProvider.get());
      return instance;
    }
  }

  /**
   * Graph for the coarse-location permission screen. It has no providers of its own and builds a
   * new presenter and view on every inject.
   */
  private final class CoarseLocationPermissionInjector
      implements CoarseLocationPermissionRequestComponent {
    private CoarseLocationPermissionRequestModule coarseLocationPermissionRequestModule;

    private CoarseLocationPermissionInjector(
        CoarseLocationPermissionRequestModule coarseLocationPermissionRequestModuleParam) {

      initialize(coarseLocationPermissionRequestModuleParam);
    }

    private void initialize(
        final CoarseLocationPermissionRequestModule coarseLocationPermissionRequestModuleParam) {
      // A null module throws NullPointerException here, when the subcomponent is requested.
      this.coarseLocationPermissionRequestModule =
          Preconditions.checkNotNull(coarseLocationPermissionRequestModuleParam);
    }

    @Override
    public void inject(
        CoarseLocationPermissionRequestActivity coarseLocationPermissionRequestActivity) {

      injectCoarseLocationPermissionRequestActivity(coarseLocationPermissionRequestActivity);
    }

    private CoarseLocationPermissionRequestActivity injectCoarseLocationPermissionRequestActivity(
        CoarseLocationPermissionRequestActivity instance) {
      // The presenter combines three sources: this module, the component-wide memoized
      // PermissionChecker, and a permissions gateway requested from the module on each inject.
      // Every permission screen therefore shares the checker but not the gateway.
      PermissionRequestInjector.injectPresenter(
          instance,
          PermissionRequestPresenterFactory.providePresenter(
              coarseLocationPermissionRequestModule,
              permissionManagerProvider.get(),
              ActivityPermissionsGatewayFactory.providePermissionsGateway(
                  coarseLocationPermissionRequestModule)));
      // The view comes from the module and is not cached, so a second inject produces a new view.
      PermissionRequestInjector.injectView(
          instance,
          CoarseLocationPermissionRequestModuleProvideViewFactory.proxyProvideView(
              coarseLocationPermissionRequestModule));
      return instance;
    }
  }

  /**
   * Graph for the credit card widget screen: a memoized presenter and a memoized card view, in the
   * same shape as the address-entry injector.
   */
  private final class CreditCardEntryInjector implements CreditCardEntrySubcomponent {
    private CreditCardEntryModule creditCardEntryModule;

    private Provider<ConversationPresenter> presenterProvider;

    private Provider<CreditCardEntryView> cardWidgetProvider;

    private CreditCardEntryInjector(CreditCardEntryModule creditCardEntryModuleParam) {

      initialize(creditCardEntryModuleParam);
    }

    private void initialize(final CreditCardEntryModule creditCardEntryModuleParam) {
      // The module must be stored before the two providers because both factory calls read the
      // field.
      this.creditCardEntryModule = Preconditions.checkNotNull(creditCardEntryModuleParam);
      this.presenterProvider =
          DoubleCheck.provider(ChatPresenterFactory.create(creditCardEntryModule));
      this.cardWidgetProvider =
          DoubleCheck.provider(CreditCardEntryViewFactory.create(creditCardEntryModule));
    }

    @Override
    public void inject(CreditCardEntryActivity creditCardEntryActivity) {

      injectCreditCardEntryActivity(creditCardEntryActivity);
    }

    private CreditCardEntryActivity injectCreditCardEntryActivity(
        CreditCardEntryActivity instance) {
      // Presenter first, then the card widget. Both gets return the injector's single cached
      // instances.
      BaseChatActivityInjector.injectPresenter(instance, presenterProvider.get());
      CreditCardEntryActivityMembersInjector.injectMembers(instance, cardWidgetProvider.get());
      return instance;
    }
  }

  /**
   * Graph for the date-entry screen. It memoizes only a date picker dialog and, unlike the other
   * widget injectors, sets no base-chat presenter.
   */
  private final class DateEntryInjector implements DateEntrySubcomponent {
    private DateEntryModule dateEntryModule;

    private Provider<InjectableDatePickerDialog> datePickerProvider;

    private DateEntryInjector(DateEntryModule dateEntryModuleParam) {

      initialize(dateEntryModuleParam);
    }

    private void initialize(final DateEntryModule dateEntryModuleParam) {
      this.dateEntryModule = Preconditions.checkNotNull(dateEntryModuleParam);
      // Memoized, so every activity injected through this injector receives the same
      // InjectableDatePickerDialog.
      this.datePickerProvider =
          DoubleCheck.provider(DatePickerDialogFactory.create(dateEntryModule));
    }

    @Override
    public void inject(DateEntryActivity dateEntryActivity) {

      injectDateEntryActivity(dateEntryActivity);
    }

    private DateEntryActivity injectDateEntryActivity(DateEntryActivity instance) {
      // The single injected dependency. The first inject creates the dialog.
      DateEntryActivityMembersInjector.injectMembers(instance, datePickerProvider.get());
      return instance;
    }
  }

  /**
   * Collects the one module the component needs. Use it as builder().setDiModule(module).build().
   */
  public static final class DaggerAppComponentBuilder {
    /**
     * Stays null until setDiModule is called. build checks for that.
     */
    private AppModule diModule;

    private DaggerAppComponentBuilder() {}

    /**
     * Throws IllegalStateException naming the AppModule class when setDiModule was never called. A
     * module that was set is already known to be non-null, so no further check is needed.
     */
    public AppComponent build() {
      if (diModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null with NullPointerException right away. A second call replaces the first module.
     * Returns this so calls can be chained.
     */
    public DaggerAppComponentBuilder setDiModule(AppModule appModule) {
      this.diModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Graph for the edit-email screen. A single memoized EmailSource is shared between the
   * activity's gateway and its presenter.
   */
  private final class EditEmailInjector implements EditEmailSubcomponent {
    private EditEmailModule editEmailModule;

    /**
     * Despite its name, it holds the EmailSource built by the gateway factory. The same object is
     * injected as the gateway and passed into the presenter.
     */
    private Provider<EmailSource> presenterProvider;

    private EditEmailInjector(EditEmailModule editEmailModuleParam) {

      initialize(editEmailModuleParam);
    }

    private void initialize(final EditEmailModule editEmailModuleParam) {
      this.editEmailModule = Preconditions.checkNotNull(editEmailModuleParam);
      // Gets the outer context Provider rather than a Context, so the Context is created only when
      // this source is first requested.
      this.presenterProvider =
          DoubleCheck.provider(
              EditEmailGatewayFactory.create(editEmailModule, DaggerAppComponent.this.context));
    }

    @Override
    public void inject(EditEmailActivity editEmailActivity) {

      injectEditEmailActivity(editEmailActivity);
    }

    private EditEmailActivity injectEditEmailActivity(EditEmailActivity instance) {
      // The first get builds the EmailSource. The presenter line below reuses it.
      EditEmailActivityInjector.injectGateway(instance, presenterProvider.get());
      // context.get() and presenterProvider.get() both return memoized objects, so the presenter
      // and the activity's gateway hold one EmailSource and one Context.
      EditEmailActivityInjector.injectPresenter(
          instance,
          EditEmailPresenterFactory.providePresenter(
              editEmailModule, DaggerAppComponent.this.context.get(), presenterProvider.get()));
      // The view is requested from the module on each inject and is not cached.
      EditEmailActivityInjector.injectView(
          instance, EditEmailViewFactory.provideView(editEmailModule));
      return instance;
    }
  }

  /**
   * Graph for the forced-update blocking screen. It uses a lean-service AppModule, a different
   * class from the top-level AppModule even though both have the same simple name, which is why
   * the type is written fully qualified.
   */
  private final class ForcedUpdateBlockingInjector implements ForcedUpdateComponent {
    private ForcedUpdateModule forcedUpdateModule;

    private com.garnenex.lean.injection.AppModule leanServiceModule;

    private ForcedUpdateBlockingInjector(ForcedUpdateModule forcedUpdateModuleParam) {

      initialize(forcedUpdateModuleParam);
    }

    private void initialize(final ForcedUpdateModule forcedUpdateModuleParam) {
      this.forcedUpdateModule = Preconditions.checkNotNull(forcedUpdateModuleParam);
      // Created here instead of being passed in, so each ForcedUpdateBlockingInjector owns its own
      // lean-service module.
      this.leanServiceModule = new com.garnenex.lean.injection.AppModule();
    }

    @Override
    public void inject(ForcedUpdateBlockingActivity forcedUpdateBlockingActivity) {

      injectForcedUpdateBlockingActivity(forcedUpdateBlockingActivity);
    }

    private ForcedUpdateBlockingActivity injectForcedUpdateBlockingActivity(
        ForcedUpdateBlockingActivity instance) {
      // The lean service, the base component and the presenter all receive the one memoized
      // Context. The lean service and the base component are rebuilt on every inject because
      // nothing caches them here.
      ForcedUpdateBlockingMembersInjector.injectPresenter(
          instance,
          ForcedUpdatePresenterFactory.provide(
              forcedUpdateModule,
              LeanServiceFactory.provide(
                  leanServiceModule, DaggerAppComponent.this.context.get()),
              BaseComponentFactory.provide(
                  leanServiceModule, DaggerAppComponent.this.context.get()),
              DaggerAppComponent.this.context.get()));
      // Injected after the presenter. The module supplies a new view each time.
      ForcedUpdateBlockingMembersInjector.injectView(
          instance, ForcedUpdateViewFactory.provide(forcedUpdateModule));
      return instance;
    }
  }

  /**
   * Graph for the registration-token screen. Both presenter and view come straight from the module
   * on every inject.
   */
  private final class RegistrationTokenValidationInjector
      implements RegistrationTokenValidationSubcomponent {
    private RegistrationTokenValidationModule registrationTokenValidationModule;

    private RegistrationTokenValidationInjector(
        RegistrationTokenValidationModule registrationTokenValidationModuleParam) {

      initialize(registrationTokenValidationModuleParam);
    }

    private void initialize(
        final RegistrationTokenValidationModule registrationTokenValidationModuleParam) {
      this.registrationTokenValidationModule =
          Preconditions.checkNotNull(registrationTokenValidationModuleParam);
    }

    @Override
    public void inject(RegistrationTokenValidationActivity registrationTokenValidationActivity) {

      injectRegistrationTokenValidationActivity(registrationTokenValidationActivity);
    }

    private RegistrationTokenValidationActivity injectRegistrationTokenValidationActivity(
        RegistrationTokenValidationActivity instance) {
      // The only outer dependency is the memoized Context.
      com.garnenex.registration.token.RegistrationTokenInjector.injectPresenter(
          instance,
          RegistrationTokenPresenterFactory.providePresenter(
              registrationTokenValidationModule, DaggerAppComponent.this.context.get()));
      com.garnenex.registration.token.RegistrationTokenInjector.injectView(
          instance, RegistrationTokenViewFactory.provideView(registrationTokenValidationModule));
      return instance;
    }
  }

  /**
   * Graph for the remote-device diagnostic screen. It keeps a private lean-service module next to
   * the given one.
   */
  private final class RemoteDeviceDiagnosticInjector implements RemoteDeviceDiagnosticSubcomponent {
    private RemoteDeviceDiagnosticModule remoteDeviceDiagnosticModule;

    private com.garnenex.lean.injection.AppModule leanServiceModule;

    private RemoteDeviceDiagnosticInjector(
        RemoteDeviceDiagnosticModule remoteDeviceDiagnosticModuleParam) {

      initialize(remoteDeviceDiagnosticModuleParam);
    }

    private void initialize(final RemoteDeviceDiagnosticModule remoteDeviceDiagnosticModuleParam) {
      this.remoteDeviceDiagnosticModule =
          Preconditions.checkNotNull(remoteDeviceDiagnosticModuleParam);
      // Each diagnostic injector gets its own lean-service module, which is not shared with the
      // home, search or verification injectors.
      this.leanServiceModule = new com.garnenex.lean.injection.AppModule();
    }

    @Override
    public void inject(RemoteDeviceDiagnosticActivity remoteDeviceDiagnosticActivity) {

      injectRemoteDeviceDiagnosticActivity(remoteDeviceDiagnosticActivity);
    }

    private RemoteDeviceDiagnosticActivity injectRemoteDeviceDiagnosticActivity(
        RemoteDeviceDiagnosticActivity instance) {
      // The presenter receives the memoized Context twice, directly and through a lean service
      // built on each inject.
      com.garnenex.diagnostic.ui.activity.RemoteDeviceDiagnosticInjector.injectPresenter(
        instance,
        RemoteDeviceDiagnosticModule_ProvidePresenterFactory.providePresenter(
          remoteDeviceDiagnosticModule,
          DaggerAppComponent.this.context.get(),
          LeanServiceFactory.provide(
            leanServiceModule, DaggerAppComponent.this.context.get())
        )
      );
      // The view depends only on the diagnostic module.
      com.garnenex.diagnostic.ui.activity.RemoteDeviceDiagnosticInjector.injectView(
        instance,
        RemoteDeviceDiagnosticModule_ProvideViewFactory.provideView(remoteDeviceDiagnosticModule)
      );
      return instance;
    }
  }

  /**
   * Graph for the sample permission screen. It has the same shape as the coarse-location injector
   * but a different module and view factory.
   */
  private final class SamplePermissionInjector implements SamplePermissionRequestComponent {
    private SamplePermissionRequestModule samplePermissionRequestModule;

    private SamplePermissionInjector(
        SamplePermissionRequestModule samplePermissionRequestModuleParam) {

      initialize(samplePermissionRequestModuleParam);
    }

    private void initialize(final SamplePermissionRequestModule samplePermissionRequestModuleParam) {
      this.samplePermissionRequestModule =
          Preconditions.checkNotNull(samplePermissionRequestModuleParam);
    }

    @Override
    public void inject(SamplePermissionRequestActivity samplePermissionRequestActivity) {

      injectSamplePermissionRequestActivity(samplePermissionRequestActivity);
    }

    private SamplePermissionRequestActivity injectSamplePermissionRequestActivity(
        SamplePermissionRequestActivity instance) {
      // Shares the component-wide PermissionChecker with the coarse-location screen. The
      // permissions gateway is requested from this module on each inject.
      PermissionRequestInjector.injectPresenter(
          instance,
          PermissionRequestPresenterFactory.providePresenter(
              samplePermissionRequestModule,
              permissionManagerProvider.get(),
              ActivityPermissionsGatewayFactory.providePermissionsGateway(
                  samplePermissionRequestModule)));
      // A new view per inject, supplied through the module's proxy factory.
      PermissionRequestInjector.injectView(
          instance,
          SamplePermissionRequestModuleProvideViewFactory.proxyProvideView(
              samplePermissionRequestModule));
      return instance;
    }
  }

  /**
   * Graph for the TMobileHome screen. It memoizes a section store, a help presenter, a help view
   * and a tips repository, and rebuilds the analytics pieces for each section presenter.
   */
  private final class TMobileHomeInjector implements TMobileHomeSubcomponent {
    private TMobileHomeModule tMobileHomeModule;

    /**
     * The one SectionProvider for this injector. The navigation gateway, the home presenter, the
     * help presenter and the four section presenters all read it.
     */
    private Provider<SectionProvider> homeProvider;

    private Provider<HelpView> helpPresenterProvider;

    private Provider<HelpNavigationItemDestinationView> helpViewProvider;

    /**
     * A private lean-service module that only getLeanConfig and getLeanTracker read.
     */
    private com.garnenex.lean.injection.AppModule leanServiceModule;

    /**
     * Memoized DeviceTipRepository, built lazily from the outer context Provider.
     */
    private Provider<DeviceTipRepository> tipsProvider;

    private TMobileHomeInjector(TMobileHomeModule tMobileHomeModuleParam) {

      initialize(tMobileHomeModuleParam);
    }

    /**
     * homeProvider must be assigned before helpPresenterProvider, because the help factory is
     * handed the homeProvider field. Assigning it later would pass null.
     */
    private void initialize(final TMobileHomeModule tMobileHomeModuleParam) {
      this.tMobileHomeModule = Preconditions.checkNotNull(tMobileHomeModuleParam);
      this.homeProvider =
          DoubleCheck.provider(
              NavigationStoreFactory.create(
                  tMobileHomeModule, DaggerAppComponent.this.context));
      // Receives the Provider wrapper rather than its value, so the help presenter and the home
      // sections share the one memoized SectionProvider.
      this.helpPresenterProvider =
          DoubleCheck.provider(
              HelpPresenterFactory.create(
                  tMobileHomeModule, homeProvider, DaggerAppComponent.this.context));
      // A single help view per injector. It is used both as the activity's help view and inside
      // the HELP navigation view.
      this.helpViewProvider = DoubleCheck.provider(HelpViewFactory.create(tMobileHomeModule));
      this.leanServiceModule = new com.garnenex.lean.injection.AppModule();
      this.tipsProvider =
          DoubleCheck.provider(
              TipsDataSourceFactory.create(
                  tMobileHomeModule, DaggerAppComponent.this.context));
    }

    /**
     * Not memoized: each call builds a new AnalyticsTracker from the memoized Context. It runs
     * four times per inject, once for each section presenter except HELP.
     */
    private AnalyticsTracker getLeanConfig() {

      return LeanServiceFactory.provide(
          leanServiceModule, DaggerAppComponent.this.context.get());
    }

    /**
     * Same pattern as getLeanConfig. It yields a new ScreenListener on each of its four calls per
     * inject.
     */
    private ScreenListener getLeanTracker() {

      return BaseComponentFactory.provide(
          leanServiceModule, DaggerAppComponent.this.context.get());
    }

    @Override
    public void inject(TMobileHomeActivity tMobileHomeActivity) {

      injectTMobileHomeActivity(tMobileHomeActivity);
    }

    /**
     * The navigation gateway is injected first, and its get() creates the SectionProvider. Every
     * later homeProvider.get() in this method returns that same object.
     */
    private TMobileHomeActivity injectTMobileHomeActivity(TMobileHomeActivity instance) {
      com.garnenex.tmobile.home.TMobileHomeInjector.injectNavigationItemsGateway(instance, homeProvider.get());
      // The home presenter depends only on the module and the shared section store.
      com.garnenex.tmobile.home.TMobileHomeInjector.injectPresenter(
          instance,
          HomePresenterFactory.provideHomePresenter(
              tMobileHomeModule,
              homeProvider.get()));
      com.garnenex.tmobile.home.TMobileHomeInjector.injectHelpPresenter(
          instance, helpPresenterProvider.get());
      com.garnenex.tmobile.home.TMobileHomeInjector.injectHelpView(instance, helpViewProvider.get());
      com.garnenex.tmobile.home.TMobileHomeInjector.injectView(
          instance, HomeViewFactory.provideHomeView(tMobileHomeModule));
      // ImmutableMap.of throws IllegalArgumentException on a duplicate key and
      // NullPointerException on a null key or value, and it keeps insertion order. The sections
      // therefore iterate as PROTECTION, POLICY, START_CLAIM, OVERFLOW, HELP. The HELP entry wraps
      // the memoized help presenter, while each of the other four gets its own tracker and
      // listener.
      com.garnenex.tmobile.home.TMobileHomeInjector.injectPresenters(
          instance,
          ImmutableMap.of(HomeSection.PROTECTION,
              ProtectionPresenterFactory.provideProtectionPresenter(
                  tMobileHomeModule,
                  homeProvider.get(),
                  getLeanConfig(),
                  getLeanTracker()),
              HomeSection.POLICY,
              PolicyPresenterFactory.providePolicyPresenter(
                  tMobileHomeModule,
                  homeProvider.get(),
                  getLeanConfig(),
                  getLeanTracker()),
              HomeSection.START_CLAIM,
              StartClaimPresenterFactory.provideStartClaimPresenter(
                  tMobileHomeModule,
                  homeProvider.get(),
                  getLeanConfig(),
                  getLeanTracker()),
              HomeSection.OVERFLOW,
              OverflowPresenterFactory.provideOverflowPresenter(
                  tMobileHomeModule,
                  homeProvider.get(),
                  getLeanConfig(),
                  getLeanTracker()),
              HomeSection.HELP,
              HelpNavigationPresenterFactory.provideHelpNavigationPresenter(
                  tMobileHomeModule, helpPresenterProvider.get())));
      // Uses the same five keys, in the same order, as the presenter map. The HELP navigation view
      // is built around the same HelpNavigationItemDestinationView that injectHelpView received
      // above.
      com.garnenex.tmobile.home.TMobileHomeInjector.injectViews(
          instance,
          ImmutableMap.of(HomeSection.PROTECTION,
              ProtectionViewFactory.provideProtectionView(tMobileHomeModule),
              HomeSection.POLICY,
              PolicyViewFactory.providePolicyView(tMobileHomeModule),
              HomeSection.START_CLAIM,
              StartClaimViewFactory.provideStartClaimView(tMobileHomeModule),
              HomeSection.OVERFLOW,
              OverflowViewFactory.provideOverflowView(tMobileHomeModule),
              HomeSection.HELP,
              HelpNavigationViewFactory.provideHelpNavigationView(
                  tMobileHomeModule, helpViewProvider.get())));
      // The first call creates the tips repository from the memoized Context. Later injects
      // through this injector reuse it.
      com.garnenex.tmobile.home.TMobileHomeInjector.injectTipDataProvider(instance, tipsProvider.get());
      return instance;
    }
  }

  /**
   * Graph for the tabbed home screen. It memoizes the alerts API, the section store, the
   * diagnostics presenter and the help presenter, and the last two depend on the section store.
   */
  private final class TabbedHomeInjector implements HomeSubcomponent {
    private HomeModule homeModule;

    private Provider<AlertsApi> alertsProvider;

    /**
     * The SectionProvider shared by the view model, the diagnostics and help presenters, and the
     * KNOWLEDGEBASE, OVERFLOW and PROTECTION observables.
     */
    private Provider<SectionProvider> homeProvider;

    private Provider<DiagnosticsPresenter> statusProvider;

    private Provider<HelpView> helpPresenterProvider;

    private TabbedHomeInjector(HomeModule homeModuleParam) {

      initialize(homeModuleParam);
    }

    private void initialize(final HomeModule homeModuleParam) {
      this.homeModule = Preconditions.checkNotNull(homeModuleParam);
      // Built lazily from the outer context Provider. It is the same AlertsApi that the view model
      // receives.
      this.alertsProvider =
          DoubleCheck.provider(AlertsApiFactory.create(homeModule, DaggerAppComponent.this.context));
      this.homeProvider =
          DoubleCheck.provider(
              SectionProviderFactory.create(homeModule, DaggerAppComponent.this.context));
      // Receives the homeProvider wrapper, so this line must stay after the homeProvider
      // assignment, or the factory would receive null.
      this.statusProvider =
          DoubleCheck.provider(DiagnosticsPresenterFactory.create(homeModule, homeProvider));
      // Uses the home package's HelpViewFactory, not the TMobileHome one of the same simple name.
      // It too receives the shared homeProvider.
      this.helpPresenterProvider =
          DoubleCheck.provider(
              com.garnenex.home.di.HelpViewFactory.create(homeModule, homeProvider, DaggerAppComponent.this.context));
    }

    @Override
    public void inject(TabbedHomeActivity tabbedHomeActivity) {

      injectTabbedHomeActivity(tabbedHomeActivity);
    }

    /**
     * Order: alerts API, view model, diagnostics presenter, help presenter, help view, then the
     * section map.
     */
    private TabbedHomeActivity injectTabbedHomeActivity(TabbedHomeActivity instance) {
      TabbedHomeMembersInjector.setAlertsApi(instance, alertsProvider.get());
      // alertsProvider.get() returns the AlertsApi already set on the line above, so the activity
      // and its view model hold one instance.
      TabbedHomeMembersInjector.setPresenter(
          instance,
          HomeViewModelFactory.provideHomeViewModel(
              homeModule, homeProvider.get(), alertsProvider.get()));
      TabbedHomeMembersInjector.setDiagnosticsPresenter(instance, statusProvider.get());
      TabbedHomeMembersInjector.setHelpPresenter(instance, helpPresenterProvider.get());
      // The help view comes from the module on each inject and is not memoized, unlike in the
      // TMobileHome graph.
      TabbedHomeMembersInjector.setHelpView(
          instance, HelpNavigationItemDestinationViewFactory.provideHelpNavigationItemDestinationView(homeModule));
      // Five entries keyed DIAGNOSTICS, HELP, KNOWLEDGEBASE, OVERFLOW, PROTECTION, iterated in
      // that order. Each observable wraps a memoized object, so repeated gets inside this call do
      // not create new presenters or stores.
      TabbedHomeMembersInjector.setPresenters(
          instance,
          ImmutableMap.of(HomeSection.DIAGNOSTICS,
              DiagnosticsObservableFactory.provideDiagnosticsObservable(homeModule, statusProvider.get()),
              HomeSection.HELP,
              HelpViewObservableFactory.provideHelpViewObservable(homeModule, helpPresenterProvider.get()),
              HomeSection.KNOWLEDGEBASE,
              KnowledgebaseObservableFactory.provideKnowledgebaseObservable(homeModule, homeProvider.get()),
              HomeSection.OVERFLOW,
              OverflowObservableFactory.provideOverflowObservable(homeModule, homeProvider.get()),
              HomeSection.PROTECTION,
              ProtectionObservableFactory.provideProtectionObservable(homeModule, homeProvider.get())));
      return instance;
    }
  }

  /**
   * Graph for the terms and privacy notice screen. It holds the module only.
   */
  private final class TermsAndPrivacyNoticeInjector implements TermsAndPrivacyNoticeSubcomponent {
    private GdprModule gdprModule;

    private TermsAndPrivacyNoticeInjector(GdprModule gdprModuleParam) {

      initialize(gdprModuleParam);
    }

    private void initialize(final GdprModule gdprModuleParam) {
      this.gdprModule = Preconditions.checkNotNull(gdprModuleParam);
    }

    @Override
    public void inject(TermsAndPrivacyNoticeActivity termsAndPrivacyNoticeActivity) {

      injectTermsAndPrivacyNoticeActivity(termsAndPrivacyNoticeActivity);
    }

    private TermsAndPrivacyNoticeActivity injectTermsAndPrivacyNoticeActivity(
        TermsAndPrivacyNoticeActivity instance) {
      // Uses the gdpr package's PresenterFactory, one of several same-named factories that this
      // file calls by their full names. Its only outer input is the memoized Context.
      TermsAndPrivacyNoticeActivityMembers.injectPresenter(
          instance,
          com.garnenex.gdpr.di.PresenterFactory.providePresenter(gdprModule, DaggerAppComponent.this.context.get()));
      // A new view per inject, from the gdpr module.
      TermsAndPrivacyNoticeActivityMembers.injectView(
          instance, com.garnenex.gdpr.di.ViewFactory.provideView(gdprModule));
      return instance;
    }
  }

  /**
   * Graph for the troubleshooting search screen, with a private lean-service module for its
   * analytics.
   */
  private final class TroubleshootingSearchInjector implements SearchComponent {
    private SearchModule searchModule;

    private com.garnenex.lean.injection.AppModule leanServiceModule;

    private TroubleshootingSearchInjector(SearchModule searchModuleParam) {

      initialize(searchModuleParam);
    }

    private void initialize(final SearchModule searchModuleParam) {
      this.searchModule = Preconditions.checkNotNull(searchModuleParam);
      // Owned by this injector only. Each search injector builds its own.
      this.leanServiceModule = new com.garnenex.lean.injection.AppModule();
    }

    @Override
    public void inject(TroubleshootingSearchActivity troubleshootingSearchActivity) {

      injectTroubleshootingSearchActivity(troubleshootingSearchActivity);
    }

    private TroubleshootingSearchActivity injectTroubleshootingSearchActivity(
        TroubleshootingSearchActivity instance) {
      // The presenter receives the memoized Context and a lean service that is rebuilt on every
      // inject from that same Context.
      com.garnenex.troubleshooting.search.TroubleshootingSearchInjector.injectPresenter(
          instance,
          com.garnenex.troubleshooting.search.di.PresenterFactory.providePresenter(
              searchModule,
              DaggerAppComponent.this.context.get(),
              LeanServiceFactory.provide(
                  leanServiceModule,
                  DaggerAppComponent.this
                      .context
                      .get())));
      // The view depends only on the search module.
      com.garnenex.troubleshooting.search.TroubleshootingSearchInjector.injectView(
          instance, com.garnenex.troubleshooting.search.di.ViewFactory.provideView(searchModule));
      return instance;
    }
  }

  /**
   * Owns its own VerificationModule. The request API is built fresh for each presenter.
   */
  private final class VerificationRequestInjector implements VerificationRequestComponent {
    /**
     * Set once in initialize after a null check.
     */
    private VerificationRequestModule verificationRequestModule;

    /**
     * Supplies the RequestApi. Its methods are called on every inject, not once.
     */
    private VerificationModule verifyApiModule;

    private VerificationRequestInjector(
        VerificationRequestModule verificationRequestModuleParam) {

      initialize(verificationRequestModuleParam);
    }

    private void initialize(
        final VerificationRequestModule verificationRequestModuleParam) {
      this.verificationRequestModule = Preconditions.checkNotNull(verificationRequestModuleParam);
      // Constructed here per injector, so two request injectors never share a VerificationModule.
      this.verifyApiModule = new VerificationModule();
    }

    @Override
    public void inject(VerificationRequestActivity verificationRequestActivity) {

      injectVerificationRequestActivity(verificationRequestActivity);
    }

    private VerificationRequestActivity injectVerificationRequestActivity(
        VerificationRequestActivity instance) {
      // The presenter and the request API both receive the one memoized Context.
      com.garnenex.verify.request.VerificationRequestInjector.injectPresenter(
          instance,
          VerificationPresenterFactory.proxyProvidePresenter(
              verificationRequestModule,
              DaggerAppComponent.this.context.get(),
              RequestApiFactory.proxyProvideRequestApi(
                  verifyApiModule, DaggerAppComponent.this.context.get())));
      // The view comes from the module on each inject.
      com.garnenex.verify.request.VerificationRequestInjector.injectView(
          instance,
          VerificationViewFactory.proxyProvideView(verificationRequestModule));
      return instance;
    }
  }

  /**
   * Owns a private VerificationModule and a private LeanServiceModule. Nothing is memoized here.
   */
  private final class VerificationValidationInjector
      implements VerificationValidationComponent {
    /**
     * Set once in initialize after a null check.
     */
    private VerificationValidationModule verificationValidationModule;

    /**
     * Feeds both the validate API and the request API for this screen.
     */
    private VerificationModule verifyApiModule;

    private com.garnenex.lean.injection.AppModule leanServiceModule;

    private VerificationValidationInjector(
        VerificationValidationModule verificationValidationModuleParam) {

      initialize(verificationValidationModuleParam);
    }

    private void initialize(
        final VerificationValidationModule verificationValidationModuleParam) {
      this.verificationValidationModule =
          Preconditions.checkNotNull(verificationValidationModuleParam);
      // The verification module must exist before any inject, because both API factories read it
      // there.
      this.verifyApiModule = new VerificationModule();
      // A separate lean-service module that only this injector's presenter uses.
      this.leanServiceModule = new com.garnenex.lean.injection.AppModule();
    }

    @Override
    public void inject(VerificationValidationActivity verificationValidationActivity) {

      injectVerificationValidationActivity(verificationValidationActivity);
    }

    private VerificationValidationActivity injectVerificationValidationActivity(
        VerificationValidationActivity instance) {
      // Writes the activity's fields directly instead of calling a static helper. The presenter,
      // view and observableSmsMessage fields must therefore stay visible from this package, or
      // this method stops compiling. The validate API, the request API and the lean service are
      // each built anew for this single presenter.
      instance.presenter =
          com.garnenex.verify.validate.di.PresenterFactory.providePresenter(
              verificationValidationModule,
              DaggerAppComponent.this.context.get(),
              ValidateApiFactory.proxyProvideValidateApi(
                  verifyApiModule, DaggerAppComponent.this.context.get()),
              RequestApiFactory.proxyProvideRequestApi(
                  verifyApiModule, DaggerAppComponent.this.context.get()),
              LeanServiceFactory.provide(
                  leanServiceModule, DaggerAppComponent.this.context.get()));
      // The view depends only on the validation module.
      instance.view = com.garnenex.verify.validate.di.ViewFactory.provideView(verificationValidationModule);
      // The confirmation client is built from the module and the memoized Context, and it is
      // assigned last, after the presenter and view.
      instance.observableSmsMessage =
          com.garnenex.verify.validate.di.ConfirmationClientFactory.provideConfirmationClient(
              verificationValidationModule, DaggerAppComponent.this.context.get());
      return instance;
    }
  }
}
