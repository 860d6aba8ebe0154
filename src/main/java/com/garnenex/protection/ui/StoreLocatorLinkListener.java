/*
 * Records a "Store locator" tap event through the analytics tracker. It then shows the parent's
 * leaving-app confirmation for the alert's URL.
 */
package com.garnenex.protection.ui;

import android.content.Context;
import android.view.View;

import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.protection.provider.ExternalAlert;

public final class StoreLocatorLinkListener extends ExternalLinkListener {
    public StoreLocatorLinkListener(Context context, ExternalAlert alert) throws ExternalAlert.UnknownException {
        super(context, alert);
    }

    @Override
    public final void onClick(View view) {
        final Analytic eventExported = new Analytic.Builder()
                .withEvent(Analytic.Event.PROTECTION_ITEM_TAPPED)
                .withProperty(Analytic.Property.WHICH, "Store locator")
                .build();

        // The event is sent before the dialog opens, so it is recorded whether or not the user
        // confirms.
        AnalyticsHelper.getAnalyticsTracker(context).track(eventExported);

        super.onClick(view);
    }
}
