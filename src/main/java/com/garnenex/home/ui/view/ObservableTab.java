/*
 * Contract for a tab that hands out an observer of its view-model type and names itself.
 */
package com.garnenex.home.ui.view;

import com.garnenex.common.util.Observer;

public interface ObservableTab<VM> {
    Observer<VM> getObservable();
    String getTabName();
}
