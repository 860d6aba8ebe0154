/*
 * Supplies the module's PreferenceHelper to the injector. get() delegates to the static
 * providePreferenceHelper, which asks the module on each call and throws NullPointerException if
 * the module hands back null.
 */
package com.garnenex.nativeclaims;

import com.garnenex.common.helper.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferenceHelperFactory implements Factory<PreferenceHelper> {
    private ChatModule component;

    public PreferenceHelperFactory(ChatModule component) {
        this.component = component;
    }

    public static PreferenceHelper providePreferenceHelper(ChatModule component) {
        return Preconditions.checkNotNull(component.providePreferenceHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public final PreferenceHelper get() {
        return providePreferenceHelper(this.component);
    }
}
