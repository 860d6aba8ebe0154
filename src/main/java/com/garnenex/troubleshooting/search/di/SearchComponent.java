/*
 * Dagger subcomponent that combines SearchModule and AppModule bindings to fill
 * TroubleshootingSearchActivity's injected fields.
 */
package com.garnenex.troubleshooting.search.di;

import com.garnenex.troubleshooting.search.TroubleshootingSearchActivity;

import com.garnenex.lean.injection.AppModule;

import dagger.Subcomponent;

@Subcomponent(modules = {
        SearchModule.class,
        AppModule.class
})
public interface SearchComponent {
    void inject(TroubleshootingSearchActivity activity);
}
