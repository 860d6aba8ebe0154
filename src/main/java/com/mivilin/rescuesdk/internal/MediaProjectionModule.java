/*
 * Guice module that installs the assisted-inject factory for ProjectionRequesterFactory. It also
 * provides one MediaProjectionManager, taken from the Android system service.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class MediaProjectionModule extends AbstractModule {
    @Override
    protected void configure() {
        install(new FactoryModuleBuilder().build(ProjectionRequestSender.ProjectionRequesterFactory.class));
    }

    @Provides
    @Singleton
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediaProjectionManager provideMediaProjectionManager(Context context) {
        // The projection service exists from API 21. TargetApi only marks this method for lint and
        // does not check the version at run time.
        return (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }
}
