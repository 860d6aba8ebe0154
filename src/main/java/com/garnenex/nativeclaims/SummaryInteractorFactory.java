/*
 * Builds a SessionStarter from six collaborators: a message queue, the claims view, preference
 * storage, a crash reporter, the partner-gateway claims API and a conversation worker. Instances
 * come from the static create, which stores one provider per collaborator. get() resolves all six
 * providers in order and passes the values to provideSummaryInteractor. That method delegates to
 * ChatModule.provideSessionStarter and rejects a null result. Because the providers are resolved
 * on each get(), every SessionStarter is built from whatever those providers return at that time.
 */
package com.garnenex.nativeclaims;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.nativeclaims.api.PartnerGatewayClaimsApi;
import com.garnenex.nativeclaims.queue.MessageQueue;
import com.garnenex.nativeclaims.ui.chat.start.SessionStarter;
import com.garnenex.nativeclaims.ui.chat.task.worker.ConversationWorker;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SummaryInteractorFactory implements Factory<SessionStarter> {
    private final ChatModule component;
    private final Provider<PartnerGatewayClaimsApi> apiProvider;
    private final Provider<CrashReporter> baseUtilProvider;
    private final Provider<MessageQueue> queueProvider;
    private final Provider<PreferenceHelper> preferenceHelperProvider;
    private final Provider<ConversationWorker> stateProvider;
    private final Provider<NativeClaimsView> viewProvider;

    /**
     * The constructor is private, so create is the only way to obtain this factory; each field is
     * final and set once here.
     */
    private SummaryInteractorFactory(ChatModule component, Provider<MessageQueue> queueProvider, Provider<NativeClaimsView> viewProvider, Provider<PreferenceHelper> preferenceHelperProvider, Provider<CrashReporter> baseUtilProvider, Provider<PartnerGatewayClaimsApi> apiProvider, Provider<ConversationWorker> stateProvider) {
        this.component = component;
        this.queueProvider = queueProvider;
        this.viewProvider = viewProvider;
        this.preferenceHelperProvider = preferenceHelperProvider;
        this.baseUtilProvider = baseUtilProvider;
        this.apiProvider = apiProvider;
        this.stateProvider = stateProvider;
    }

    /**
     * The parameter order must match the constructor's: queue, view, preferences, crash reporter,
     * API, worker. Swapping two providers of different types would not compile, but the order is
     * still the contract callers rely on.
     */
    public static SummaryInteractorFactory create(ChatModule component, Provider<MessageQueue> queueProvider, Provider<NativeClaimsView> viewProvider, Provider<PreferenceHelper> preferenceHelperProvider, Provider<CrashReporter> baseUtilProvider, Provider<PartnerGatewayClaimsApi> apiProvider, Provider<ConversationWorker> stateProvider) {
        return new SummaryInteractorFactory(component, queueProvider, viewProvider, preferenceHelperProvider, baseUtilProvider, apiProvider, stateProvider);
    }

    /**
     * The component argument is accepted to match the factory pattern, while the session starter
     * itself comes from the static module method.
     */
    public static SessionStarter provideSummaryInteractor(ChatModule component, MessageQueue queue, NativeClaimsView view, PreferenceHelper preferences, CrashReporter baseUtil, PartnerGatewayClaimsApi api, ConversationWorker state) {
        return Preconditions.checkNotNull(ChatModule.provideSessionStarter(queue, view, preferences, baseUtil, api, state), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public final SessionStarter get() {
        // The providers are resolved left to right in argument order, so a failure in an earlier
        // provider stops the later ones from being asked.
        return provideSummaryInteractor(this.component, this.queueProvider.get(), this.viewProvider.get(), this.preferenceHelperProvider.get(), this.baseUtilProvider.get(), this.apiProvider.get(), this.stateProvider.get());
    }
}
