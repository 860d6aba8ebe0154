/*
 * A Dagger subcomponent that joins the diagnostic module with AppModule and injects their bindings
 * into RemoteDeviceDiagnosticActivity.
 */
package com.garnenex.diagnostic.di;

import com.garnenex.diagnostic.ui.activity.RemoteDeviceDiagnosticActivity;
import com.garnenex.lean.injection.AppModule;

import dagger.Subcomponent;

@Subcomponent(modules = {
        RemoteDeviceDiagnosticModule.class,
        AppModule.class})
public interface RemoteDeviceDiagnosticSubcomponent {
    void inject(RemoteDeviceDiagnosticActivity remoteDeviceDiagnosticActivity);
}
