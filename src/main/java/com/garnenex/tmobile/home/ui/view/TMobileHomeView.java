/*
 * View contract: exposes an observer that renders navigation states, and lets callers register or
 * clear listeners for section taps.
 */
package com.garnenex.tmobile.home.ui.view;

import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.tmobile.home.ui.state.NavigationState;

public interface TMobileHomeView {

    Observer<NavigationState> getStateObserver();
    void addNavigationObserver(Observer<HomeSection> observer);
    void clearNavigationObservers();
}
