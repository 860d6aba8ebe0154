/*
 * A Dagger factory for the RemoteDeviceDiagnosticView binding. It calls the module's provideView
 * for each request.
 */
package com.garnenex.diagnostic.di;

import com.garnenex.diagnostic.ui.view.RemoteDeviceDiagnosticView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteDeviceDiagnosticModule_ProvideViewFactory implements Factory<RemoteDeviceDiagnosticView> {
    private RemoteDeviceDiagnosticModule module;

    public RemoteDeviceDiagnosticModule_ProvideViewFactory(RemoteDeviceDiagnosticModule module) {
        this.module = module;
    }

    /**
     * A null view from the module throws through checkNotNull, and a non-null view is returned
     * unchanged.
     */
    public static RemoteDeviceDiagnosticView provideView(RemoteDeviceDiagnosticModule module) {
        return Preconditions.checkNotNull(module.provideView(),
            "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final RemoteDeviceDiagnosticView get() {
        return provideView(this.module);
    }
}
