/*
 * Home presenter contract: start hands over a navigation-state observer, stop drops it, and two
 * getters accept refresh and selection input.
 */
package com.garnenex.tmobile.home.ui.presenter;

import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.tmobile.home.ui.state.NavigationState;

public interface HomePresenter {
    void start(Observer<NavigationState> observer);
    void stop();

    Observer<Void> getRefreshObserver();
    Observer<HomeSection> getSelectionObserver();
}
