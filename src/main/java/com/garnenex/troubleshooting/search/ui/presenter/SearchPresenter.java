/*
 * Contract between the search view and its presenter. The view subscribes for SearchState updates,
 * unsubscribes when done, and feeds its user events into the observers returned here.
 */
package com.garnenex.troubleshooting.search.ui.presenter;

import com.garnenex.common.util.Observer;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;
import com.garnenex.troubleshooting.search.ui.state.SearchState;

public interface SearchPresenter {
    void subscribe(Observer<SearchState> stateObserver);
    void unsubscribe();

    Observer<Void> getClearObserver();
    Observer<String> getQueryChangeObserver();
    Observer<Void> getSearchObserver();

    Observer<TroubleshootingArticle> getArticleClickObserver();
    Observer<String> getCategoryClickObserver();
    Observer<Void> getRetryObserver();
    Observer<Void> getContactSupportObserver();
}
