/*
 * Dagger factory for ClaimsAnalytics. get() resolves the tracker provider and passes it to the
 * static create, which calls ChatModule.provideClaimsStore.
 */
package com.garnenex.nativeclaims;

import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.nativeclaims.analytics.ClaimsAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClaimsStoreFactory implements Factory<ClaimsAnalytics> {
    private ChatModule module;
    private Provider<AnalyticsTracker> tracker;

    public static ClaimsAnalytics create(ChatModule instance, AnalyticsTracker tracker) {
        // The analytics object is built with the given tracker, a new SpareHolder and the
        // CrashReporter singleton.
        return Preconditions.checkNotNull(ChatModule.provideClaimsStore(tracker), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ClaimsAnalytics get() {
        // The tracker is resolved on every call.
        return create(module, tracker.get());
    }
}
