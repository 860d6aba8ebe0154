/*
 * Activity-scoped Dagger subcomponent that combines the home module with the app module to inject
 * the home activity. Activity-scoped bindings such as the section store exist once per
 * subcomponent instance.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.lean.injection.AppModule;
import com.garnenex.tmobile.home.TMobileHomeActivity;

import dagger.Subcomponent;

/**
 * {@link Subcomponent} responsible for injection into the home activity.
 */
@ActivityScope
@Subcomponent(
        modules = {
                TMobileHomeModule.class,
                AppModule.class
        }
)
public interface TMobileHomeSubcomponent {
    void inject(TMobileHomeActivity activity);
}
