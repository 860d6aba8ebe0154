/*
 * View contract: an observer for button state updates and an observable that fires on taps.
 */
package com.garnenex.forcedupdate.ui.view;

import java.util.Observable;
import java.util.Observer;

public interface ForcedUpdateView {

    Observer getStateObserver();

    Observable getClickEvents();

}
