/*
 * Pairs NoOpModule, which binds nothing, as primary with PlatformModule as secondary.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.Module;

public class FallbackStreamingModules implements ExtensionModules {
    @Override
    public Module getPrimaryModule() {
        return new NoOpModule();
    }

    @Override
    public Module getSecondaryModule() {
        return new PlatformModule();
    }
}
