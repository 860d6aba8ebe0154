/*
 * Contract for the junk cleaner tab: it takes its presenter, renders a loading or loaded state,
 * scrolls to the bottom, and adds or removes a layout listener.
 */
package com.garnenex.storage.manager.junkcleaner.ui;

import com.garnenex.storage.manager.common.ui.StorageTabView;
import com.garnenex.storage.manager.junkcleaner.ui.presenter.JunkCleanerPresenter;
import com.garnenex.storage.manager.junkcleaner.ui.results.JunkCleanerState;

public interface JunkCleanerView extends StorageTabView {
    void setPresenter(JunkCleanerPresenter presenter);

    void showState(JunkCleanerState state);

    void scrollToBottom();

    void attachLayoutListener();

    void detachLayoutListener();
}
