/*
 * Holds the three analytics sinks the app hands out: an event tracker, a people tracker and a
 * screen listener. initialize either wires each sink to several backends or, under GDPR limits,
 * falls back to reset, which installs no-op objects. The getters just return the current fields.
 * These fields stay null until initialize or reset has run at least once.
 */
package com.garnenex.lean;

import android.content.Context;

import com.jalrorio.haslibjni.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.analytics.CompositeListener;
import com.garnenex.base.analytics.GoogleAnalyticsListener;
import com.garnenex.base.analytics.IntercomScreenListener;
import com.garnenex.base.analytics.NullScreenListener;
import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.base.util.SpareHolder;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.lean.analytics.AnalyticsTimestamper;

public final class AnalyticsManager {

    private boolean debugMode;
    private AnalyticsTracker analyticsTracker;
    private PeoplePropertyTracker peopleTracker;
    private ScreenListener eventSink;

    public AnalyticsManager(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void initialize(Context context, String apiSecret) {
        CoreMetadata coreMetadata = CoreMetadata.getInstance(context);
        boolean gdprEnabled = CoreDatabase.getInstance(context)
                .getClientFeatureDao()
                .isEnabled("gdpr");
        boolean privacyRestricted = new GdprController(context).isDataRestricted();
        boolean analyticsConsented = GdprPreferences.create(context).isAnalyticsConsented();

        // Tracking is turned off only when the gdpr client feature is on and at least one of these
        // holds: data is restricted, the device is unregistered, or analytics consent is missing.
        // For example, with the feature on and the device registered, consented and unrestricted,
        // the trackers are built. With the feature off, they are built whatever the consent.
        if (gdprEnabled && (privacyRestricted || !coreMetadata.isRegistered() || !analyticsConsented)) {
            reset();
            return;
        }

        // One MixpanelAPI instance is shared by the event tracker and the people tracker built
        // below.
        final MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(context, apiSecret);
        String brandedName = context.getString(R.string.app_name);
        AnalyticsTimestamper jsonMapper = new AnalyticsTimestamper(new SpareHolder());
        MixpanelAnalyticsTracker mixpanel = new MixpanelAnalyticsTracker(mixpanelAPI, jsonMapper);
        IntercomAnalyticsTracker intercom = new IntercomAnalyticsTracker(CoreDatabase.getInstance(context.getApplicationContext()).getConfigDao(), brandedName);
        analyticsTracker = new CompositeAnalyticsTracker(mixpanel, intercom);
        peopleTracker = new CompositePeopleTracker(
                new MixpanelPeopleTracker(mixpanelAPI, brandedName, coreMetadata),
                new IntercomPeopleTracker(context.getApplicationContext())
        );
        // Screen events go to Google Analytics and Intercom, not to Mixpanel.
        eventSink = new CompositeListener(new GoogleAnalyticsListener(context), new IntercomScreenListener());
    }

    /**
     * Doubles as the disabled state: the getters then return working no-op objects instead of
     * null.
     */
    public void reset() {
        analyticsTracker = new NoOpAnalyticsTracker();
        peopleTracker = new NoOpPeopleTracker();
        eventSink = new NullScreenListener();
    }

    public ScreenListener getEventSink() {
        return eventSink;
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    public PeoplePropertyTracker getPeopleTracker() {
        return peopleTracker;
    }

}
