/*
 * Sets up screen capture through media projection. MediaProjectionModule is installed only on API
 * level 21 or newer, while the capture source, registrar and screen checker are bound on every
 * version.
 */
package com.mivilin.rescuesdk.internal.ext;

import android.os.Build;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.mivilin.rescuesdk.internal.MediaProjectionModule;
import com.mivilin.rescuesdk.internal.CaptureSource;
import com.mivilin.rescuesdk.internal.DefaultCaptureOptions;
import com.mivilin.rescuesdk.internal.MediaProjectionSource;
import com.mivilin.rescuesdk.internal.ScreenStateChecker;
import com.mivilin.rescuesdk.internal.MediaProjectionHandlerRegistrar;

public class PlatformModule extends AbstractModule {
    @Override
    protected void configure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            install(new MediaProjectionModule());
        }

        bind(CaptureSource.class).to(MediaProjectionSource.class).in(Singleton.class);
        // Eager, so the registrar is created when the injector is built rather than on first use.
        bind(MediaProjectionHandlerRegistrar.class).asEagerSingleton();
        bind(ScreenStateChecker.class).to(DefaultCaptureOptions.class);
        install(new FeatureModule());
    }
}
