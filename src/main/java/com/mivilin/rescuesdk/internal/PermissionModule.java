/*
 * Guice module that picks the PermissionChecker binding from the SDK level and provides a single
 * TaskQueue per injector.
 */
package com.mivilin.rescuesdk.internal;

import android.os.Build;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mivilin.rescuesdk.internal.app.PermissionHelperActivity;

import javax.inject.Singleton;

/**
 * Installs the proper permission system depending on the current API level.
 */
public class PermissionModule extends AbstractModule {

    @Override
    protected void configure() {
        // From API 21 the runtime checker and the helper activity's module are installed, although
        // the runtime checker still reports success without asking below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bind(PermissionChecker.class).to(RuntimePermissionChecker.class);
            install(new PermissionHelperActivity.ActivityModule());
        } else {
            bind(PermissionChecker.class).to(LegacyPermissionChecker.class);
        }
    }

    /**
     * Singleton, so every component injecting TaskQueue from this injector shares one queue,
     * RuntimePermissionChecker among them.
     */
    @Provides @Singleton
    public TaskQueue providePermissionRegistry() {
        return new TaskQueueImpl();
    }
}
