/*
 * Binds capture to a singleton ServiceFactory and screen checks to DefaultCaptureOptions, then
 * installs FeatureModule; PlatformModule makes the same screen and feature choices but captures
 * through MediaProjectionSource.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.mivilin.rescuesdk.internal.CaptureSource;
import com.mivilin.rescuesdk.internal.DefaultCaptureOptions;
import com.mivilin.rescuesdk.internal.ScreenStateChecker;
import com.mivilin.rescuesdk.internal.ServiceFactory;

public class DeviceModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(CaptureSource.class).to(ServiceFactory.class).in(Singleton.class);
        bind(ScreenStateChecker.class).to(DefaultCaptureOptions.class);
        install(new FeatureModule());
    }
}
