/*
 * On each broadcast it receives, checks again whether any location provider is enabled and records
 * the result as an analytics people property through LocationStateReporter. The intent's contents
 * are ignored.
 */
package com.garnenex.dm.locate.receiver;

import android.content.Context;
import android.content.Intent;

import com.garnenex.base.receiver.RegisteredReceiver;
import com.garnenex.dm.locate.state.LocationStateReporter;
import com.garnenex.dm.status.LocationTracker;
import com.garnenex.lean.AnalyticsHelper;

public class LocationProviderChangedReceiver extends RegisteredReceiver {

    @Override
    public final void onRegisteredReceive(Context context, final Intent intent) {

        new LocationStateReporter(new LocationTracker(context, false), AnalyticsHelper.getPeopleTracker(context)).report();
    }
}
