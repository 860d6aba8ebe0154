/*
 * Dagger factory for AnalyticsTracker that calls ChatModule.provideLeanTracker through the static
 * create.
 */
package com.garnenex.nativeclaims;

import com.garnenex.lean.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LeanTrackerFactory implements Factory<AnalyticsTracker> {
    private ChatModule module;

    public LeanTrackerFactory(ChatModule module) {
        this.module = module;
    }

    public static AnalyticsTracker create(ChatModule instance) {
        // Unlike the other static create methods here, this one needs the module instance, because
        // provideLeanTracker reads the module's activity; a null instance throws
        // NullPointerException.
        return Preconditions.checkNotNull(instance.provideLeanTracker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final AnalyticsTracker get() {
        return create(module);
    }
}
