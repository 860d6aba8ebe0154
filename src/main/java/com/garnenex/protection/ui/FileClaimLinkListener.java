/*
 * Records a "File or track a claim" tap event through the analytics tracker. It then falls through
 * to the parent's leaving-app confirmation for the alert's URL.
 */
package com.garnenex.protection.ui;

import android.content.Context;
import android.view.View;

import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.protection.provider.ExternalAlert;

public final class FileClaimLinkListener extends ExternalLinkListener {
    public FileClaimLinkListener(Context context, ExternalAlert alert) throws ExternalAlert.UnknownException {
        super(context, alert);
    }

    @Override
    public final void onClick(View view) {
        final Analytic eventExported = new Analytic.Builder()
                .withEvent(Analytic.Event.PROTECTION_ITEM_TAPPED)
                .withProperty(Analytic.Property.WHICH, "File or track a claim")
                .build();

        // Tracking happens on every click, before the dialog, so a tap is counted even when the
        // user cancels.
        AnalyticsHelper.getAnalyticsTracker(context).track(eventExported);

        super.onClick(view);
    }
}
