/*
 * Contract between the search screen and what drives it. getViewStateObserver returns the sink
 * that receives SearchState values to render. Each set and clear pair installs or removes the
 * single observer for one kind of user event: result taps, refresh, topic suggestions, category
 * taps, query edits, search start and query submit.
 */
package com.garnenex.troubleshooting.search.ui.view;

import com.garnenex.common.util.Observer;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;
import com.garnenex.troubleshooting.search.ui.state.SearchState;

public interface TroubleshootingSearchView {
	Observer<SearchState> getViewStateObserver();

	void setResultTapsObserver(Observer<TroubleshootingArticle> searchStateObserver);
	void clearResultTapsObserver();

	void setRefreshEventsObserver(Observer<Void> refreshEventsObserver);
	void clearRefreshEventsObserver();

	void setTopicSuggestedEventsObserver(Observer<Void> topicSuggestedEventsObserver);
	void clearTopicSuggestedEventsObserver();

	void setCategoryTapsObserver(Observer<String> categoryTapsObserver);
	void clearCategoryTapsObserver();

	void setQueryChangeEventsObserver(Observer<String> queryChangeEventsObserver);
	void clearQueryChangeEventsObserver();

	void setSearchInitiatedEventsObserver(Observer<Void> searchInitiatedEventsObserver);
	void clearSearchInitiatedEventsObserver();

	void setQuerySubmittedEventsObserver(Observer<Void> querySubmittedEventsObserver);
	void clearQuerySubmittedEventsObserver();
}
