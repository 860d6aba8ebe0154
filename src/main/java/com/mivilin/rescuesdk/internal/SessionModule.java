/*
 * Guice module that wires the session component. It supplies the session, wrapped in a
 * ThreadedSession over one shared SessionImpl, along with the filter chain, proxy-aware SSL socket
 * transport, main-thread Handler, command handlers and Android system services. configure binds
 * interfaces to their implementations, installs the settings, assisted-factory and other nested
 * modules, and then installs any extra modules passed to the constructor. Providers without a
 * scope annotation build a new object on each injection.
 */
package com.mivilin.rescuesdk.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Producer;
import com.mivilin.rescuesdk.api.session.Session;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLSocketFactory;

import retrofit2.Retrofit;

/**
 * This class defines the dependencies and implementations that this component uses.
 */
class SessionModule extends AbstractModule {

    public SessionModule(Module... extra) {
        this.extraModules = extra;
    }
    final Module[] extraModules;

    /**
     * A singleton: every injected Session is the same ThreadedSession, wrapping the singleton
     * SessionImpl bound in configure.
     */
    @Provides
    @Singleton
    protected Session provideSession(SessionImpl sessionImpl, ExecutorService executorService) {
        return new ThreadedSession(sessionImpl, executorService);
    }

    @Provides
    protected Set<SessionFilter> provideCallbackSet(ConnectionApprovalGate ssl) {
        // The set holds only ConnectionApprovalGate, which makes it the one filter ConnectTask
        // checks before attaching a state.
        Set<SessionFilter> callbacks = new HashSet<SessionFilter>();
        callbacks.add(ssl);
        return callbacks;
    }

    @Provides
    protected SessionFilterChain provideAggregateSet(Set<SessionFilter> callbacks) {
        SessionFilterChain chain = new SessionFilterChain();

        // HashSet iteration order is unspecified, so with several filters their order in the chain
        // would not follow insertion order.
        for (SessionFilter callback: callbacks) {
            chain.addFilter(callback);
        }

        return chain;
    }

    @Provides
    protected Class<? extends SessionDetails> provideDefaultType() {
        return SessionDetails.class;
    }

    /**
     * The injected argument is ignored and a new SystemProxyAddress is returned on each call.
     */
    @Provides
    protected ProxyAddress provideProxySettings(ProxyAddress proxySettings) {
        return new SystemProxyAddress();
    }

    @Provides
    protected ProxySelector provideProxySelector(ProxyAddress proxySettings) {
        // The proxy selector falls back to the platform default selector, combined with the proxy
        // address provided above.
        return new SocketProxySelector(
                ProxySelector.getDefault(),
                proxySettings
        );
    }

    @Provides
    protected ProxyCredentials provideProxyCredentials(CredentialSource credentialSource) {
        return new ProxyCredentials(credentialSource);
    }

    @Provides
    protected SocketConnector provideTransport(
            ProxySelector proxySelector,
            ProxyCredentials proxyCredentials,
            CertificateHostVerifier sslSettings
    ) {
        // The transport is built in layers. Proxy-aware sockets come first, then an SSL layer
        // using the platform default SSLSocketFactory and the host verifier. A configuring factory
        // wraps that, and the PlainSocketConnector sits outermost.
        ProxyingSocketFactory proxyConnector = new ProxyingSocketFactory(proxySelector, proxyCredentials);
        SslSocketConnector sslConnector = new SslSocketConnector(
                proxyConnector,
                (SSLSocketFactory) SSLSocketFactory.getDefault(),
                sslSettings
        );
        ConfiguredSocketFactory socketFactory = new ConfiguredSocketFactory(sslConnector);
        return new PlainSocketConnector(socketFactory);
    }
    
    @Override
    protected void configure() {
        // Declaring the annotated multibinder sets here makes them injectable even when no module
        // adds to them. The two lifecycle singletons are created eagerly when the injector is
        // built.
        Multibinder.newSetBinder(binder(), Object.class, SessionSubscribers.class);
        bind(ObjectSetLifecycle.class).asEagerSingleton();
        Multibinder.newSetBinder(binder(), Producer.class, SessionProducers.class);
        bind(ProducerLifecycle.class).asEagerSingleton();
        bind(KeyValuePair.class).to(SdkVersionInfo.class);
        bind(KeyedSerializable.class).to(LocaleSource.class);
        bind(ClientDetails.class).to(AndroidBuildInfo.class);
        bind(NamedValue.class).to(NetworkTypeProvider.class);
        install(new SettingsModule());
        bind(TypeCodeProvider.class).to(SessionTypeFourteen.class);
        bind(SessionIdProvider.class).to(UuidSessionIdProvider.class);
        bind(DeviceIdStorage.class).to(DeviceIdStore.class);
        bind(SurveyFetcher.class).to(OkHttpSurveyFetcher.class);
        install(new RescueModule());
        install(new LoggingModule());
        bind(GatewaySelector.class).to(WeightedGatewaySelector.class);
        install(new RescueSdkModule());
        bind(ActionFactory.class).to(RoutingSessionFactory.class);
        // Assisted-inject factories: ChildSessionState.Factory returns ChildSessionState for
        // SessionState. ConnectTaskFactory injects everything except the session and config passed
        // to create.
        install(new FactoryModuleBuilder().implement(SessionState.class, ChildSessionState.class).build(ChildSessionState.Factory.class));
        install(new FactoryModuleBuilder().build(SessionDescriptorFetcher.Factory.class));
        install(new FactoryModuleBuilder().build(ConnectTask.ConnectTaskFactory.class));

        // Extra modules are installed after the built-in bindings. A binding that duplicates one
        // above fails injector creation rather than overriding it.
        for (Module module : this.extraModules) {
            install(module);
        }
        
        // No binding is given here, so the built-in modules or the extra modules must bind
        // Retrofit.Builder, or injector creation fails.
        requireBinding(Retrofit.Builder.class);
        bind(ApiFactory.class).to(RetrofitApiFactory.class);
        bind(TimestampSource.class).to(UptimeClock.class);
        install(new FactoryModuleBuilder().implement(SurveyProvider.class, CustomerSurveyProvider.class).build(SurveyProvider.ProviderFactory.class));

        install(new PacketChannelModule());
        install(new NetworkModule());

        // Both keys resolve to the same singleton SessionImpl, which provideSession also wraps.
        bind(SessionImpl.class).in(Singleton.class);
        bind(RescueSession.class).to(SessionImpl.class).in(Singleton.class);

        install(new PermissionModule());
    }

    @Provides
    @Singleton
    @MainThread
    public Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    @Provides
    protected DisplayInfoProvider provideWindowHelper(final Context context) {
        final WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DefaultDisplayInfoFactory windowHelperProvider = new DefaultDisplayInfoFactory();
        return windowHelperProvider.create(systemService);
    }

    @Provides
    public List<CommandHandler> provideListeners(final EventDispatcher eventDispatcher) {

        // Double-brace initialisation, so each injection gets a fresh anonymous ArrayList subclass
        // holding the two handlers in this order.
        return new ArrayList<CommandHandler>() {{
            add(new VideoQualityCommandHandler(eventDispatcher));
            add(new GenericCommandHandler(eventDispatcher));
        }};
    }

    @Provides
    protected PackageManager providePackageManager(Context context) {
        return context.getPackageManager();
    }

    @Provides
    protected ContentResolver provideContentResolver(Context context) {
        return context.getContentResolver();
    }
}
