/*
 * Builds a StartSessionRunner around a SessionStarter. The public constructor takes the module and
 * a provider of starters. get() resolves that provider and passes the starter to the static
 * provideSummaryPresenter, which delegates to ChatModule.provideStartSessionRunner and rejects a
 * null result.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.chat.start.SessionStarter;
import com.garnenex.nativeclaims.ui.chat.start.StartSessionRunner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SummaryPresenterFactory implements Factory<StartSessionRunner> {
    private ChatModule component;
    private Provider<SessionStarter> interactorProvider;

    public SummaryPresenterFactory(ChatModule component, Provider<SessionStarter> interactorProvider) {
        this.component = component;
        this.interactorProvider = interactorProvider;
    }

    public static StartSessionRunner provideSummaryPresenter(ChatModule component, SessionStarter interactor) {
        return Preconditions.checkNotNull(ChatModule.provideStartSessionRunner(interactor), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public final StartSessionRunner get() {
        // A SessionStarter is requested on every call, so a new runner is paired with whatever
        // starter the provider yields now.
        return provideSummaryPresenter(this.component, this.interactorProvider.get());
    }
}
