/*
 * Dagger subcomponent that combines the forced-update and app modules to fill the activity's
 * injected presenter and view fields.
 */
package com.garnenex.forcedupdate.di;

import com.garnenex.forcedupdate.ForcedUpdateBlockingActivity;
import com.garnenex.lean.injection.AppModule;

import dagger.Subcomponent;

@Subcomponent(modules = {
        ForcedUpdateModule.class,
        AppModule.class
})
public interface ForcedUpdateComponent {

    void inject(ForcedUpdateBlockingActivity activity);
}
