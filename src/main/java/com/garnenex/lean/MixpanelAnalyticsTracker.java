/*
 * Adapts AnalyticsTracker to a MixpanelAPI client. track sends the event name with its properties,
 * after AnalyticsTimestamper's addTimestamp has processed them, turned into a JSONObject. flush
 * and the timing methods delegate straight to the client, and the timing calls pass only the event
 * name.
 */
package com.garnenex.lean;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.garnenex.lean.analytics.AnalyticsTimestamper;
import com.garnenex.lean.data.model.Analytic;

import org.json.JSONObject;

public final class MixpanelAnalyticsTracker implements AnalyticsTracker {

    private MixpanelAPI mixpanel;
    private AnalyticsTimestamper jsonMapper;

    public MixpanelAnalyticsTracker(MixpanelAPI mixpanel, AnalyticsTimestamper jsonMapper) {
        this.mixpanel = mixpanel;
        this.jsonMapper = jsonMapper;
    }

    @Override
    public void track(Analytic analytic) {
        mixpanel.track(analytic.name, new JSONObject(jsonMapper.addTimestamp(analytic.properties)));
    }

    @Override
    public void flush() {
        mixpanel.a();
    }

    @Override
    public void startTiming(Analytic analytic) {
        mixpanel.b(analytic.name);
    }

    @Override
    public void stopTiming(Analytic analytic) {
        mixpanel.c(analytic.name);
    }

}
