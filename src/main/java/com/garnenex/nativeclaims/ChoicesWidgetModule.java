/*
 * Dagger module for the choices widget screen: it keeps the inherited chat presenter binding and
 * adds one ActivityScope ChoiceView built on the same activity.
 */
package com.garnenex.nativeclaims;

import android.app.Activity;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.nativeclaims.ui.activity.BaseChatActivity;
import com.garnenex.nativeclaims.ui.view.ChoiceView;
import com.garnenex.nativeclaims.ui.view.ChoicesWidgetActivityViewImpl;

import dagger.Provides;

@dagger.Module
public final class ChoicesWidgetModule extends BaseChatModule {
    public ChoicesWidgetModule(Activity activity) {
        // The cast throws ClassCastException unless the activity is a BaseChatActivity.
        super((BaseChatActivity) activity);
    }

    @ActivityScope
    @Provides
    public final ChoiceView provideChoicesWidgetView() {
        return new ChoicesWidgetActivityViewImpl(activity);
    }
}
