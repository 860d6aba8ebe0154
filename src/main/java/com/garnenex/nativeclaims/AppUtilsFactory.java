package com.garnenex.nativeclaims;

import com.garnenex.base.util.Logger2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Logger2 singleton and does not call the module at all.
 */
public final class AppUtilsFactory implements Factory<Logger2> {
    private ChatModule module;

    public static Logger2 create(ChatModule instance) {
        // The singleton must not be null, or the check throws.
        return Preconditions.checkNotNull(Logger2.getInstance(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final Logger2 get() {
        return create(module);
    }
}
