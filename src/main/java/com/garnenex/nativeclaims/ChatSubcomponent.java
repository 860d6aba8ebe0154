/*
 * Activity-scoped Dagger subcomponent that injects a ChatActivity from the ChatModule bindings.
 */
package com.garnenex.nativeclaims;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.nativeclaims.ui.activity.ChatActivity;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = { ChatModule.class })
public interface ChatSubcomponent {
    void inject(ChatActivity activity);
}
