/*
 * Generic attach and detach contract over a view-model type VM, plus an observer that accepts home
 * section selections.
 */
package com.garnenex.home.ui.presenter;

import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;

public interface ObservableViewModel<VM>
{

    public abstract void attach(Observer<VM> observer);

    public abstract void detach();

    public abstract Observer<HomeSection> getSelectionObserver();
}
