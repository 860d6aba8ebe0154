/*
 * Supplies the claims view from a ChatModule. Instances come only from provideView, and the module
 * is asked for the view on each get(). Here the null check is done inside get() rather than in a
 * static helper.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.view.NativeClaimsView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewProviderFactory implements Factory<NativeClaimsView> {
    private final ChatModule component;

    private ViewProviderFactory(ChatModule component) {
        this.component = component;
    }

    public static ViewProviderFactory provideView(ChatModule component) {
        return new ViewProviderFactory(component);
    }

    @Override // javax.inject.Provider
    public final NativeClaimsView get() {
        return Preconditions.checkNotNull(this.component.provideChatView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
