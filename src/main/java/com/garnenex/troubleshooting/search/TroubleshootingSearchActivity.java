/*
 * Shows the troubleshooting search screen and connects an injected view to an injected presenter
 * across the activity lifecycle. The presenter's state stream is subscribed from start to stop,
 * and the view's event observers are attached from resume to pause. Each setup step has a matching
 * teardown in the opposite lifecycle callback.
 */
package com.garnenex.troubleshooting.search;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.troubleshooting.search.di.SearchModule;
import com.garnenex.troubleshooting.search.ui.presenter.SearchPresenter;
import com.garnenex.troubleshooting.search.ui.view.TroubleshootingSearchView;
import com.garvimex.uscellular.android.R;

import javax.inject.Inject;

public class TroubleshootingSearchActivity extends BaseActionBarActivity {

    @Inject SearchPresenter presenter;
    @Inject TroubleshootingSearchView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before setContentView, because the view passed to it is one of the
        // injected fields.
        GarneNexApplication.getDiComponent().troubleshootingSearchComponent(new SearchModule(this)).inject(this);

        setContentView((View) view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unsubscribe in onStop, so view-state updates arrive only while the
        // activity is started.
        presenter.subscribe(view.getViewStateObserver());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view sends each kind of event to a matching presenter observer, e.g. submitted
        // queries go to the search observer.
        view.setResultTapsObserver(presenter.getArticleClickObserver());
        view.setRefreshEventsObserver(presenter.getRetryObserver());
        view.setTopicSuggestedEventsObserver(presenter.getContactSupportObserver());
        view.setCategoryTapsObserver(presenter.getCategoryClickObserver());
        view.setQueryChangeEventsObserver(presenter.getQueryChangeObserver());
        view.setSearchInitiatedEventsObserver(presenter.getClearObserver());
        view.setQuerySubmittedEventsObserver(presenter.getSearchObserver());
    }

    @Override
    public void onPause() {
        // Observers are cleared in the reverse order of onResume, before super.onPause, so no view
        // events reach the presenter after the pause begins.
        view.clearQuerySubmittedEventsObserver();
        view.clearSearchInitiatedEventsObserver();
        view.clearQueryChangeEventsObserver();
        view.clearCategoryTapsObserver();
        view.clearTopicSuggestedEventsObserver();
        view.clearRefreshEventsObserver();
        view.clearResultTapsObserver();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenter.unsubscribe();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through onBackPressed, so it plays the same search exit transition
        // as the back key.
        if (item.getItemId() == android.R.id.home) {
            TroubleshootingSearchActivity.this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed so the custom animations replace the default transition
        // of the finishing activity.
        overridePendingTransition(R.anim.search_enter, R.anim.search_exit);
    }

    @Override
    protected String getAnalyticsId() {
        return "troubleshooting_results";
    }
}
