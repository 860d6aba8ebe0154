/*
 * Static entry points that reach the application's analytics object through the application
 * context. initializeAnalytics reads the API key through ConfigurationSwitcher, hands it to that
 * object to build or disable the trackers, and then identifies a registered device. The getters
 * return whatever the object holds at the time of the call. Their results therefore depend on
 * whether initializeAnalytics or flushAnalytics ran last.
 */
package com.garnenex.lean;

import android.content.Context;

import com.jalrorio.haslibjni.R;
import com.garnenex.GarneNexApplication;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.setting.configuration.ConfigurationSwitcher;

public final class AnalyticsHelper {

    public static AnalyticsTracker getAnalyticsTracker(Context context) {
        // The cast requires the application context to be a GarneNexApplication; any other
        // type throws ClassCastException.
        GarneNexApplication application = (GarneNexApplication) context.getApplicationContext();
        return application.getAnalytics().getAnalyticsTracker();
    }

    public static ScreenListener getAnalyticsSettings(Context context) {
        GarneNexApplication application = (GarneNexApplication) context.getApplicationContext();
        return application.getAnalytics().getEventSink();
    }

    public static PeoplePropertyTracker getPeopleTracker(Context context) {
        GarneNexApplication application = (GarneNexApplication) context.getApplicationContext();
        return application.getAnalytics().getPeopleTracker();
    }

    public static void initializeAnalytics(Context context) {
        GarneNexApplication application = (GarneNexApplication) context.getApplicationContext();
        // Initialization comes before identify so that identify reaches the people tracker set up
        // by this same call.
        application.getAnalytics().initialize(context, getApiKey(context));
        CoreMetadata coreMetadata = CoreMetadata.getInstance(context);
        // Only a registered device is identified. An unregistered one still gets trackers but no
        // identity is sent.
        if (coreMetadata.isRegistered()) {
            application.getAnalytics().getPeopleTracker().identify(coreMetadata.getDevice(), context.getString(R.string.app_name));
        }
    }

    /**
     * Nothing is sent here despite the name: reset, as AnalyticsManager defines it, replaces all
     * three sinks with no-op objects until initializeAnalytics runs again.
     */
    public static void flushAnalytics(Context context) {
        GarneNexApplication application = (GarneNexApplication) context.getApplicationContext();
        application.getAnalytics().reset();
    }

    /**
     * A fresh PreferenceHelper and ConfigurationSwitcher are built on each call, so the key
     * follows whatever configuration is selected at that moment.
     */
    private static String getApiKey(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        ConfigurationSwitcher switcher = new ConfigurationSwitcher(preferenceHelper, context);
        return switcher.getApiKey();
    }

}
