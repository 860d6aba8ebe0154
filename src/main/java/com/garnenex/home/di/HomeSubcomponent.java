/*
 * Dagger subcomponent in activity scope that builds HomeModule and AppModule bindings and injects
 * them into TabbedHomeActivity.
 */
package com.garnenex.home.di;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.lean.injection.AppModule;

import dagger.Subcomponent;

@Subcomponent(modules = {
        HomeModule.class,
        AppModule.class})
@ActivityScope
public interface HomeSubcomponent {

    void inject(TabbedHomeActivity activity);

}
