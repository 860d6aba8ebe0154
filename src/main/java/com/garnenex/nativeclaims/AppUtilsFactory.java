package com.garnenex.nativeclaims;

import com.garnenex.base.util.CrashReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the CrashReporter singleton and does not call the module at all.
 */
public final class AppUtilsFactory implements Factory<CrashReporter> {
    private ChatModule module;

    public static CrashReporter create(ChatModule instance) {
        // The singleton must not be null, or the check throws.
        return Preconditions.checkNotNull(CrashReporter.getInstance(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final CrashReporter get() {
        return create(module);
    }
}
