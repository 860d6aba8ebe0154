/*
 * Presenter contract for the diagnostics section that also takes in a stream of boolean flags.
 */
package com.garnenex.home.state.presenter;

import com.garnenex.common.util.Observer;
import com.garnenex.home.state.model.HomeState;
import com.garnenex.home.ui.presenter.ObservableViewModel;

public interface DiagnosticsPresenter extends ObservableViewModel<HomeState> {

    Observer<Boolean> getFlagObserver();
}
