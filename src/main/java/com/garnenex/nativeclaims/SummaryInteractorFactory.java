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

/**
 * Factory for the session starter, which needs queue, view, preferences, logger, API and worker.
 */
public final class SummaryInteractorFactory implements Factory<SessionStarter> {
    private ChatModule component;
    private Provider<PartnerGatewayClaimsApi> apiProvider;
    private Provider<CrashReporter> baseUtilProvider;
    private Provider<MessageQueue> queueProvider;
    private Provider<PreferenceHelper> preferenceHelperProvider;
    private Provider<ConversationWorker> stateProvider;
    private Provider<NativeClaimsView> viewProvider;

    /**
     * The component is ignored; the static module method takes the remaining six dependencies in
     * this exact order.
     */
    public static SessionStarter provideSummaryInteractor(ChatModule component, MessageQueue queue, NativeClaimsView view, PreferenceHelper preferences, CrashReporter baseUtil, PartnerGatewayClaimsApi api, ConversationWorker state) {
        return Preconditions.checkNotNull(ChatModule.provideSessionStarter(queue, view, preferences, baseUtil, api, state), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public final SessionStarter get() {
        // The arguments must follow the parameter order of provideSummaryInteractor. Swapping two
        // of the same type would compile but wire the wrong objects.
        return provideSummaryInteractor(this.component, this.queueProvider.get(), this.viewProvider.get(), this.preferenceHelperProvider.get(), this.baseUtilProvider.get(), this.apiProvider.get(), this.stateProvider.get());
    }
}
