/*
 * Presenter side of the forced-update screen: a state source for the view to observe and a
 * listener for the view's taps.
 */
package com.garnenex.forcedupdate.ui.presenter;

import java.util.Observable;
import java.util.Observer;

public interface ForcedUpdatePresenter {
    /**
     * A state change observable.
     */
    Observable getEventSource();

    Observer getTapListener();
}
