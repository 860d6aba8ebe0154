/*
 * A view attaches one observer to receive HomeViewState updates and later detaches it, while the
 * getters return observers that feed alert-count changes, refreshes and section selections in.
 */
package com.garnenex.home.ui.presenter;

import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.ui.state.HomeViewState;

public interface HomeViewModel
{

    public abstract void attach(Observer<HomeViewState> observer);

    public abstract void detach();

    public abstract Observer<Void> getAlertCountObserver();

    public abstract Observer<Void> getRefreshObserver();

    public abstract Observer<HomeSection> getSelectionObserver();
}
