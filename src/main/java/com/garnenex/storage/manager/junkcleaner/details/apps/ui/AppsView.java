/*
 * Display contract the presenter drives by pushing an UnusedAppsSummary to render.
 */
package com.garnenex.storage.manager.junkcleaner.details.apps.ui;

import com.garnenex.storage.manager.junkcleaner.details.apps.ui.summary.UnusedAppsSummary;

public interface AppsView {

    void showSummary(UnusedAppsSummary summary);

}
