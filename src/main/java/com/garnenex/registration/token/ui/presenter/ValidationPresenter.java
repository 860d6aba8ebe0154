/*
 * Contract for a presenter that hands out one Observable and one Observer.
 */
package com.garnenex.registration.token.ui.presenter;

import java.util.Observable;
import java.util.Observer;

public interface ValidationPresenter {
    Observable getStateObservable();

    Observer getStateObserver();
}
