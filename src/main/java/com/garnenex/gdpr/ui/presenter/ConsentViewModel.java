package com.garnenex.gdpr.ui.presenter;

import java.util.Observable;
import java.util.Observer;

/**
 * <p>
 * Separate the bind between {@link android.app.Activity} and consent view model.
 *
 */
public interface ConsentViewModel {

    /**
     * Consent screen content is delivered to observers added to this observable.
     */
    public Observable getObservable();
    /**
     * Observer whose update is triggered when the user answers the consent screen.
     */
    public Observer getObserver();
}
