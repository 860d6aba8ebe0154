/*
 * Drives the troubleshooting search screen as a small state machine over SearchState. The view's
 * observers for query change, search, clear, retry and clicks move the state between idle,
 * loading, cancelled and results, and each change is pushed to the subscribed state observer.
 * Searches run in a SearchTask whose doInBackground calls the use case; it then maps the
 * SearchResult onto the next state and holds the presenter only weakly. At most one task is
 * referenced at a time. Unsubscribe cancels that task but keeps the loading state, so the next
 * subscribe restarts the same query.
 */
package com.garnenex.troubleshooting.search.ui.presenter;

import android.support.annotation.Nullable;

import com.garnenex.common.util.Observer;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;
import com.garnenex.troubleshooting.search.navigation.Navigator;
import com.garnenex.troubleshooting.search.usecase.SearchUseCase;
import com.garnenex.troubleshooting.search.usecase.model.SearchResult;
import com.garnenex.troubleshooting.search.usecase.model.SearchResult.CancelledResult;
import com.garnenex.troubleshooting.search.usecase.model.SearchResult.EmptyResult;
import com.garnenex.troubleshooting.search.usecase.model.SearchResult.LoadingResult;
import com.garnenex.troubleshooting.search.usecase.model.SearchResult.SuccessResult;
import com.garnenex.troubleshooting.search.ui.state.SearchState;
import com.garnenex.troubleshooting.search.ui.state.SearchState.CancelledState;
import com.garnenex.troubleshooting.search.ui.state.SearchState.IdleState;
import com.garnenex.troubleshooting.search.ui.state.SearchState.LoadingState;
import com.garnenex.troubleshooting.search.ui.state.SearchState.ResultsState;

import java.lang.ref.WeakReference;

public final class SearchPresenterImpl implements SearchPresenter {
    /**
     * Shared starting state with an empty query; the presenter replaces states rather than
     * changing them, so one instance can serve every presenter.
     */
    static final SearchState IDLE = new IdleState("");

    private SearchUseCase searchUseCase;
    /**
     * Current state; every transition assigns a new object here before publishing it, so subscribe
     * can replay the latest one.
     */
    private SearchState state;
    /**
     * Null while unsubscribed; transitions still update state then, but they aren't delivered
     * until the next subscribe.
     */
    @Nullable
    private Observer<SearchState> stateObserver;
    /**
     * The running search, or null; observers start a task only when this is null, and it is
     * cleared by cancelSearch or onPostExecute.
     */
    @Nullable
    private SearchTask searchTask;
    private Navigator navigator;
    private AnalyticsTracker analytics;

    // Observers
    private Observer<Void> clearObserver;
    private Observer<String> queryChangeObserver;
    private Observer<Void> searchObserver;
    private Observer<TroubleshootingArticle> articleClickObserver;
    private Observer<String> categoryClickObserver;
    private Observer<Void> retryObserver;
    private Observer<Void> contactSupportObserver;

    public SearchPresenterImpl(final SearchUseCase searchUseCase,
                               final Navigator navigator,
                               final AnalyticsTracker analytics) {
        // Starts idle with an empty query and no subscriber.
        this(searchUseCase, navigator, analytics, IDLE, null);
    }

    private SearchPresenterImpl(final SearchUseCase searchUseCase,
                                final Navigator navigator,
                                final AnalyticsTracker analytics,
                                final SearchState state,
                                @Nullable final Observer<SearchState> stateObserver) {
        this.searchUseCase = searchUseCase;
        this.navigator = navigator;
        this.analytics = analytics;
        this.state = state;
        this.stateObserver = stateObserver;
        // The task and all event observers start absent; each observer is created on first
        // request.
        this.searchTask = null;

        this.clearObserver = null;
        this.queryChangeObserver = null;
        this.searchObserver = null;
        this.articleClickObserver = null;
        this.categoryClickObserver = null;
        this.retryObserver = null;
        this.contactSupportObserver = null;
    }

    @Override
    public final void subscribe(final Observer<SearchState> stateObserver) {
        this.stateObserver = stateObserver;
        // A search cancelled by unsubscribe is started again for the query it was loading.
        if (this.state instanceof LoadingState && this.searchTask == null) {
            // The restarted task finds the state already loading, so its onPreExecute publishes
            // nothing and the publish below is the only one.
            this.searchTask = new SearchTask(this, this.searchUseCase, this.state.query);
            this.searchTask.executeInParallel();
        }
        // Every subscribe publishes the current state, so a new view is brought up to date even if
        // nothing changed.
        this.publish(this.state);
    }

    @Override
    public final void unsubscribe() {
        // Cancelling leaves state untouched, so a search in progress stays LoadingState with no
        // task, which is the case subscribe detects.
        this.cancelSearch();
        this.stateObserver = null;
    }

    @Override
    public final Observer<Void> getClearObserver() {
        // Created once and reused, so the view gets the same observer instance on every call; the
        // getters below follow the same pattern.
        if (this.clearObserver == null) {
            this.clearObserver = new ClearObserver();
        }

        return this.clearObserver;
    }

    @Override
    public final Observer<String> getQueryChangeObserver() {
        if (this.queryChangeObserver == null) {
            this.queryChangeObserver = new QueryChangeObserver();
        }

        return this.queryChangeObserver;
    }

    @Override
    public final Observer<Void> getSearchObserver() {
        if (this.searchObserver == null) {
            this.searchObserver = new SearchObserver();
        }

        return this.searchObserver;
    }

    /**
     * cancel(true) asks the task to stop. Clearing the field lets a new search start at once,
     * while the old task's callbacks turn its cancellation into CancelledResult, which no
     * transition accepts.
     */
    private void cancelSearch() {
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
            this.searchTask = null;
        }
    }

    @Override
    public final Observer<TroubleshootingArticle> getArticleClickObserver() {
        if (this.articleClickObserver == null) {
            this.articleClickObserver = new ArticleClickObserver();
        }

        return this.articleClickObserver;
    }

    @Override
    public final Observer<String> getCategoryClickObserver() {
        if (this.categoryClickObserver == null) {
            this.categoryClickObserver = new CategoryClickObserver();
        }

        return this.categoryClickObserver;
    }

    @Override
    public final Observer<Void> getRetryObserver() {
        if (this.retryObserver == null) {
            this.retryObserver = new RetryObserver();
        }

        return this.retryObserver;
    }

    @Override
    public final Observer<Void> getContactSupportObserver() {
        if (this.contactSupportObserver == null) {
            this.contactSupportObserver = new ContactSupportObserver();
        }

        return this.contactSupportObserver;
    }

    private void publish(final SearchState state) {
        // Without a subscriber the state is dropped here; the state field itself still holds it.
        if (this.stateObserver != null) {
            this.stateObserver.next(state);
        }
    }

    /**
     * Runs one search for a fixed query. The weak reference lets the presenter be collected while
     * a search is pending, and each callback does nothing once it is gone.
     */
    private static final class SearchTask extends ParallelAsyncTask<Void, Void, SearchResult> {
        private WeakReference<SearchPresenterImpl> presenterRef;
        private SearchUseCase searchUseCase;
        private String query;

        private SearchTask(final SearchPresenterImpl presenter,
                           final SearchUseCase searchUseCase, final String query) {
            this.presenterRef = new WeakReference<>(presenter);
            this.searchUseCase = searchUseCase;
            this.query = query;
        }

        @Override
        protected final void onPreExecute() {
            final SearchPresenterImpl presenter = this.presenterRef.get();
            if (presenter != null) {
                final SearchResult eventualState;
                // A task cancelled before it starts yields CancelledResult, which leaves the state
                // alone below.
                if (this.isCancelled()) {
                    eventualState = new SearchResult.CancelledResult(query);
                } else {
                    eventualState = new SearchResult.LoadingResult(query);
                }

                // Only a loading result enters the loading state; only empty or successful results leave it
                final SearchState nextState;
                // Example: from IdleState("wifi") a LoadingResult gives LoadingState("wifi"); if
                // the state is already loading, as after a subscribe restart, nothing is
                // published.
                if (!(presenter.state instanceof LoadingState) && eventualState instanceof LoadingResult) {
                    nextState = new LoadingState(eventualState.query);
                } else if (presenter.state instanceof LoadingState) {
                    if (eventualState instanceof EmptyResult) {
                        nextState = new CancelledState(eventualState.query);
                    } else if (eventualState instanceof SuccessResult) {
                        nextState = new ResultsState(eventualState.query,
                                ((SuccessResult) eventualState).articles);
                    } else {
                        nextState = null;
                    }
                } else {
                    nextState = null;
                }

                if (nextState != null) {
                    presenter.state = nextState;
                    presenter.publish(presenter.state);
                }
            }
        }

        @Override
        protected final SearchResult doInBackground(final Void[] parameters) {
            if (isCancelled()) {
                return new CancelledResult(this.query);
            }

            final SearchResult eventualState = this.searchUseCase.search(this.query);

            if (isCancelled()) {
                return new CancelledResult(this.query);
            }

            return eventualState;
        }

        @Override
        protected final void onPostExecute(final SearchResult eventualState) {
            final SearchPresenterImpl presenter = this.presenterRef.get();
            if (presenter != null) {
                final SearchResult nextEventualState;
                // A task cancelled after its background work ends still reports CancelledResult,
                // so its result never reaches the view.
                if (isCancelled()) {
                    nextEventualState = new CancelledResult(this.query);
                } else {
                    nextEventualState = eventualState;
                }

                // Only a loading result enters the loading state; only empty or successful results leave it
                final SearchState nextState;
                // Example: in LoadingState("wifi"), a SuccessResult with two articles gives
                // ResultsState("wifi", those two), and an EmptyResult gives
                // CancelledState("wifi"), which enables retry. A CancelledResult, or any state
                // other than loading, changes nothing.
                if (!(presenter.state instanceof LoadingState) && nextEventualState instanceof LoadingResult) {
                    nextState = new LoadingState(nextEventualState.query);
                } else if (presenter.state instanceof LoadingState) {
                    if (nextEventualState instanceof EmptyResult) {
                        nextState = new CancelledState(nextEventualState.query);
                    } else if (nextEventualState instanceof SuccessResult) {
                        nextState = new ResultsState(nextEventualState.query,
                                ((SuccessResult) nextEventualState).articles);
                    } else {
                        nextState = null;
                    }
                } else {
                    nextState = null;
                }

                if (nextState != null) {
                    presenter.state = nextState;
                    presenter.publish(presenter.state);
                }

                // Freeing the slot lets search or retry start a new task.
                presenter.searchTask = null;
            }
        }
    }

    private final class ClearObserver extends Observer<Void> {
        @Override
        protected final void onValue(final Void value) {
            // Ignored while idle; otherwise any search is cancelled and the state returns to idle,
            // keeping the current query text.
            if (!(SearchPresenterImpl.this.state instanceof IdleState)) {
                SearchPresenterImpl.this.cancelSearch();
                SearchPresenterImpl.this.state = new IdleState(SearchPresenterImpl.this.state.query);
                SearchPresenterImpl.this.publish(SearchPresenterImpl.this.state);
            }
        }
    }

    private final class QueryChangeObserver extends Observer<String> {
        @Override
        protected final void onValue(final String query) {
            // Each query change, even to the same text, cancels the running search and resets to
            // idle with the new query.
            SearchPresenterImpl.this.cancelSearch();
            SearchPresenterImpl.this.state = new IdleState(query);
            SearchPresenterImpl.this.publish(SearchPresenterImpl.this.state);
        }
    }

    private final class SearchObserver extends Observer<Void> {
        @Override
        protected final void onValue(final Void value) {
            // Searching starts only from idle; from loading, results or cancelled it is ignored
            // until the query changes or clear is used.
            if (SearchPresenterImpl.this.state instanceof IdleState) {
                SearchPresenterImpl.this.analytics.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.TROUBLESHOOTING_SEARCH)
                        .withProperty(Analytic.Property.SEARCH_TERM, SearchPresenterImpl.this.state.query)
                        .build());
                // The null check keeps at most one task per presenter.
                if (SearchPresenterImpl.this.searchTask == null) {
                    SearchPresenterImpl.this.searchTask = new SearchTask(SearchPresenterImpl.this,
                            SearchPresenterImpl.this.searchUseCase, SearchPresenterImpl.this.state.query);
                    SearchPresenterImpl.this.searchTask.executeInParallel();
                }
            }
        }
    }

    private final class RetryObserver extends Observer<Void> {
        @Override
        protected final void onValue(final Void value) {
            // Retry applies only to CancelledState, which an empty use-case result produces, and
            // it reruns the query stored in that state.
            if (SearchPresenterImpl.this.state instanceof CancelledState) {
                if (SearchPresenterImpl.this.searchTask == null) {
                    SearchPresenterImpl.this.searchTask = new SearchTask(SearchPresenterImpl.this,
                            SearchPresenterImpl.this.searchUseCase, SearchPresenterImpl.this.state.query);
                    SearchPresenterImpl.this.searchTask.executeInParallel();
                }
            }
        }
    }

    private final class CategoryClickObserver extends Observer<String> {
        @Override
        protected final void onValue(final String category) {
            // Categories respond only while idle with a blank query; trim() makes a query of only
            // spaces count as blank.
            if (SearchPresenterImpl.this.state instanceof IdleState
                    && SearchPresenterImpl.this.state.query.trim().isEmpty()) {
                SearchPresenterImpl.this.analytics.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.TROUBLESHOOTING_CATEGORY_SELECTED)
                        .withProperty(Analytic.Property.CATEGORY, category)
                        .build());

                SearchPresenterImpl.this.navigator.openCategory(category);
            }
        }
    }

    private final class ArticleClickObserver extends Observer<TroubleshootingArticle> {
        @Override
        protected final void onValue(final TroubleshootingArticle article) {
            // Article taps count only while a non-empty result list is shown; the analytics event
            // records the title and a search origin.
            if (SearchPresenterImpl.this.state instanceof ResultsState
                    && !((ResultsState) SearchPresenterImpl.this.state).articles.isEmpty()) {
                SearchPresenterImpl.this.analytics.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.TROUBLESHOOTING_ARTICLE_TAPPED)
                        .withProperty(Analytic.Property.ARTICLE_TITLE, article.title)
                        .withProperty(Analytic.Property.FROM, "search")
                        .build());

                SearchPresenterImpl.this.navigator.openArticle(article.url);
            }
        }
    }

    private final class ContactSupportObserver extends Observer<Void> {
        @Override
        protected final void onValue(final Void value) {
            // Support is offered only when a search succeeded with an empty article list, and the
            // query is passed on for the email subject.
            if (SearchPresenterImpl.this.state instanceof ResultsState
                        && ((ResultsState) SearchPresenterImpl.this.state).articles.isEmpty()) {
                SearchPresenterImpl.this.navigator.contactSupport(SearchPresenterImpl.this.state.query);
            }
        }
    }
}
