/*
 * Installs nothing and leaves the injector's bindings unchanged.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.AbstractModule;

public class NoOpModule extends AbstractModule {
    @Override
    protected void configure() {
        // no bindings needed
    }
}
