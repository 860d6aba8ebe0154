/*
 * Dagger factory for Delays; each get() returns a new Delays from the static provideClaimsState.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.chat.task.worker.Delays;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClaimsStateFactory implements Factory<Delays> {
    private ChatModule chatModule;

    public static Delays provideClaimsState(ChatModule instance) {
        // A constructor call cannot return null, so this check always passes through the new
        // instance.
        return Preconditions.checkNotNull(new Delays(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final Delays get() {
        return provideClaimsState(chatModule);
    }
}
