/*
 * Exposes a state stream for the view, plus three observers that receive registration success,
 * error and progress events.
 */
package com.garnenex.registration.auto.ui.presenter;

import java.util.Observable;
import java.util.Observer;

public interface Presenter {
    Observable getStateObservable();

    Observer getSuccessObserver();
    Observer getErrorObserver();
    Observer getProgressObserver();
}
