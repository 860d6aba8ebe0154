/*
 * Exposes retry events from the view and an observer that receives UI states.
 */
package com.garnenex.registration.auto.ui.view;

import java.util.Observable;
import java.util.Observer;

public interface AutoRegistrationView {
    Observable getRetryObservable();
    Observer getUpdateObserver();
}
