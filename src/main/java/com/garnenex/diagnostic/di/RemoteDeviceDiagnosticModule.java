/*
 * A Dagger module for the remote diagnostic screen, providing its status source and view. The view
 * is built from the activity held by ActivityModule. The status source is a chain of objects
 * created by hand on each request.
 */
package com.garnenex.diagnostic.di;

import android.app.Activity;
import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ApplicationContext;
import com.garnenex.diagnostic.data.provider.BatteryStatisticsProvider;
import com.garnenex.diagnostic.metrics.MetricsUploadStatusProvider;
import com.garnenex.diagnostic.ui.source.DefaultStatusSource;
import com.garnenex.diagnostic.ui.source.StatusSource;
import com.garnenex.diagnostic.ui.view.RemoteDeviceDiagnosticView;
import com.garnenex.diagnostic.ui.view.RemoteDeviceDiagnosticViewImpl;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.registration.metrics.MetricsUploader;
import com.garnenex.registration.api.RegistrationApiClient;

import dagger.Module;
import dagger.Provides;

@Module
public final class RemoteDeviceDiagnosticModule extends ActivityModule {

    public RemoteDeviceDiagnosticModule(Activity activity) {
        super(activity);
    }

    /**
     * Each call builds a new MetricsUploader over the device event repository, a registration API
     * client and a battery statistics provider. It wraps the uploader in a status provider that
     * records analytics, and that provider in a DefaultStatusSource. Being static, it needs no
     * module instance.
     */
    @Provides
    public static StatusSource providePresenter(@ApplicationContext Context context, AnalyticsTracker analytics) {
        CoreDatabase db = CoreDatabase.getInstance(context);

        MetricsUploader uploader = new MetricsUploader(db.getDeviceEventRepository(),
            new RegistrationApiClient(context),
            new BatteryStatisticsProvider(context));

        MetricsUploadStatusProvider statusProvider = new MetricsUploadStatusProvider(uploader, analytics);

        return new DefaultStatusSource(statusProvider);
    }

    /**
     * Returns a new view bound to the activity passed to the constructor.
     */
    @Provides
    public final RemoteDeviceDiagnosticView provideView() {
        return new RemoteDeviceDiagnosticViewImpl(activity);
    }
}
