/*
 * Links a region picker to RegistrationManager through a java.util Observable and Observer pair.
 * Adding an observer to getObservable starts a carrier lookup and a screen event, and the result
 * is pushed to observers as a list of CarrierSelectionItem. The picker reports the chosen item to
 * getObserver, which asks RegistrationManager to select that carrier. TenantCallback then records
 * the tenant, notifies the observable with null and starts RegionSelectionFlow. The observable,
 * context and flow fields are package-visible so that TenantCallback can read them.
 */
package com.garnenex.tmobile.regionselection.ui.presenter;

import android.content.Context;

import com.garnenex.common.util.UICallback;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.registration.RegistrationManager;
import com.garnenex.registration.data.model.CarrierSelectionItem;
import com.garnenex.tmobile.regionselection.flow.RegionSelectionFlow;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class RegionSelectionBinder implements RegionSelectionSource {
    private RegistrationManager registration;
    private Observer observer;
    Observable observable;
    Context context;
    RegionSelectionFlow flow;

    public RegionSelectionBinder(Context context, RegionSelectionFlow flow) {
        this.flow = flow;
        this.registration = RegistrationManager.create(context);
        this.context = context;
    }

    @Override
    public final Observable getObservable() {
        // Created on first request and kept, so TenantCallback reaches the same instance through
        // the field.
        if (observable == null) {
            observable = new RegionObservable();
        }
        return observable;
    }

    @Override
    public final Observer getObserver() {
        if (observer == null) {
            observer = new CarrierSelectionObserver();
        }
        return observer;
    }

    public final void fetchCarriers(final Observable observable){
        UICallback callback = new UICallback() {
            @Override
            protected final void onComplete(Object used) {
                // The lookup result must be a Boolean. True publishes the carriers from
                // RegistrationManager. False publishes a one-item list: an entry with the
                // localized United States name and tenant id 44.
                if((boolean)used) {
                    observable.notifyObservers(registration.getCarriers());
                } else {
                    List<CarrierSelectionItem> list = new ArrayList<>();
                    CarrierSelectionItem usa = new CarrierSelectionItem();
                    usa.displayName = context.getString(R.string.united_states_of_america);
                    usa.tenantId = 44;
                    list.add(usa);
                    observable.notifyObservers((Object)list);
                }
            }
        };
        registration.checkCarriersAsync(callback);
    }

    private final class CarrierSelectionObserver implements Observer {
        @Override
        public final void update(Observable observable, Object o) {
            UICallback callback = new TenantCallback(RegionSelectionBinder.this);
            registration.selectCarrierAsync((CarrierSelectionItem) o, callback);
        }
    }

    private final class RegionObservable extends Observable {
        @Override
        public final synchronized void addObserver(Observer observer) {
            // Every addObserver call starts a new fetch and a new screen event. Two observers
            // therefore mean two lookups, and each result reaches both observers.
            super.addObserver(observer);
            fetchCarriers(RegionSelectionBinder.this.getObservable());
            AnalyticsHelper.getAnalyticsSettings(RegionSelectionBinder.this.context).trackScreen("region_select");
        }

        @Override
        public final void notifyObservers(Object arg) {
            // java.util.Observable only delivers after setChanged, so setting it here makes every
            // notifyObservers call reach the observers.
            setChanged();
            super.notifyObservers(arg);
            clearChanged();
        }

        @Override
        public final void notifyObservers() {
            // The no-argument form delivers null, which is what TenantCallback sends once a
            // carrier is selected.
            this.notifyObservers(null);
        }
    }
}
