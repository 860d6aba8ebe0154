/*
 * Pairs EmptyModule as the primary module with L1DashboardModule as the secondary one.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.Module;

public class DefaultStreamingModules implements ExtensionModules {
    @Override
    public Module getPrimaryModule() {
        return new EmptyModule();
    }

    @Override
    public Module getSecondaryModule() {
        return new L1DashboardModule();
    }
}
