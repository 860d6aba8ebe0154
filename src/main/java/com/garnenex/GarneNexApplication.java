package com.garnenex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.garnenex.base.app.AppBootstrap;
import com.garnenex.base.di.AppComponent;
import com.garnenex.base.di.AppModule;
import com.garnenex.base.di.DaggerAppComponent;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsManager;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.permissions.PermissionChecker;
import com.jalrorio.mobilemagnet.ErrorReporter;
import com.jalrorio.mobilemagnet.ErrorReportingApplication;

import javax.inject.Inject;

/**
 * The application: builds the dependency graph, then runs the bootstrap chain (database, update
 * check, SDK set-up, then the services of the main process), and keeps track of the activity in
 * front for the code that has to show something over it.
 */
public class GarneNexApplication extends Application implements ErrorReportingApplication {

    private static AppComponent appComponent;

    /**
     * Set when a consent notice was shown over the running app, so the consent screen knows to
     * return to it instead of opening home.
     */
    private static volatile boolean ready;

    @Inject
    PermissionChecker permissionChecker;

    private AppBootstrap bootstrap;
    private boolean servicesStarted;
    private int startedActivities;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityTracker());

        appComponent = DaggerAppComponent.builder().setDiModule(new AppModule(this)).build();
        appComponent.inject(this);

        bootstrap = new AppBootstrap(this);
        bootstrap.start();
        initServices();
    }

    /**
     * Starts the services of the main process the first time. Called again after the user gave
     * consent, it starts the analytics anew under the new consent.
     */
    public void initServices() {
        if (!servicesStarted) {
            servicesStarted = true;
            bootstrap.onCreate();
        } else {
            AnalyticsHelper.initializeAnalytics(this);
        }
    }

    //----------------------------------------------------------------------------------------------

    public static AppComponent getDiComponent() {
        return appComponent;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    public static AnalyticsTracker getAnalyticsTracker(Context context) {
        return AnalyticsHelper.getAnalyticsTracker(context);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    public AnalyticsManager getAnalytics() {
        return bootstrap.getAnalytics();
    }

    @Override
    public ErrorReporter getErrorReporter() {
        return bootstrap.getErrorReporter();
    }

    public boolean isForegrounded() {
        return startedActivities > 0;
    }

    /**
     * The resumed activity, or null while none is.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    //----------------------------------------------------------------------------------------------

    private final class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0) {
                startedActivities--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
