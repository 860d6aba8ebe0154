/*
 * Completion handler for carrier selection. It reads the tenant id now held in CoreMetadata,
 * records it as both a people property and a super property, notifies the binder's observers with
 * null, and then starts the region flow.
 */
package com.garnenex.tmobile.regionselection.ui.presenter;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.UICallback;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.PeoplePropertyTracker;

final class TenantCallback extends UICallback {
    final RegionSelectionBinder binder;

    TenantCallback(RegionSelectionBinder binder) {
        this.binder = binder;
    }

    @Override
    protected final void onComplete(Object responce) {
        PeoplePropertyTracker peopleTracker = AnalyticsHelper.getPeopleTracker(binder.context);
        String tenantId = CoreMetadata.getInstance(binder.context).getTenantId();
        peopleTracker.setProperty("Tenant Id", tenantId);
        peopleTracker.setSuperProperty("Tenant Id", tenantId);
        // Reads the field directly, so getObservable must have been called on the binder before a
        // selection completes, or this is null.
        binder.observable.notifyObservers();
        binder.flow.start();
    }
}
