/*
 * Contract for a view that consumes states and reports clicks.
 */
package com.garnenex.registration.token.ui.view;

import java.util.Observable;
import java.util.Observer;

public interface TokenValidationView {
    Observer getStateObserver();

    Observable getClickObservable();
}
