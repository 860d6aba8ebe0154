package com.garnenex.troubleshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.garnenex.lean.NoOpAnalyticsTracker;
import com.garnenex.troubleshooting.api.TroubleshootingArticleProvider;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;
import com.garnenex.troubleshooting.search.navigation.Navigator;
import com.garnenex.troubleshooting.search.usecase.SearchUseCaseImpl;
import com.garnenex.troubleshooting.search.ui.presenter.SearchPresenterImpl;
import com.garnenex.troubleshooting.search.ui.view.TroubleshootingSearchViewImpl;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The troubleshooting search screen: view and presenter joined as the activity joins them, articles from a provider. */
@RunWith(RobolectricTestRunner.class)
public class TroubleshootingSearchTest {

    private final List<String> navigated = new ArrayList<>();
    private final List<String> searched = new ArrayList<>();
    private List<TroubleshootingArticle> answer = Collections.emptyList();
    private boolean fail;
    private TroubleshootingSearchViewImpl view;
    private SearchPresenterImpl presenter;

    private void open() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        presenter = new SearchPresenterImpl(new SearchUseCaseImpl(new TroubleshootingArticleProvider() {
            @Override
            public List<TroubleshootingArticle> searchArticles(String term) throws Exception {
                searched.add(term);
                if (fail) {
                    throw new Exception("offline");
                }
                return answer;
            }

            @Override
            public List<TroubleshootingArticle> getTrendingArticles() {
                return answer;
            }

            @Override
            public List<TroubleshootingArticle> getArticlesByCategory(String category) {
                return answer;
            }
        }), new Navigator() {
            @Override
            public void openArticle(String url) {
                navigated.add("article " + url);
            }

            @Override
            public void openCategory(String category) {
                navigated.add("category " + category);
            }

            @Override
            public void contactSupport(String query) {
                navigated.add("support " + query);
            }
        }, new NoOpAnalyticsTracker());
        view = new TroubleshootingSearchViewImpl(activity);
        activity.setContentView(view);
        presenter.subscribe(view.getViewStateObserver());
        view.setResultTapsObserver(presenter.getArticleClickObserver());
        view.setRefreshEventsObserver(presenter.getRetryObserver());
        view.setTopicSuggestedEventsObserver(presenter.getContactSupportObserver());
        view.setCategoryTapsObserver(presenter.getCategoryClickObserver());
        view.setQueryChangeEventsObserver(presenter.getQueryChangeObserver());
        view.setSearchInitiatedEventsObserver(presenter.getClearObserver());
        view.setQuerySubmittedEventsObserver(presenter.getSearchObserver());
    }

    private void search(String query) {
        EditText field = (EditText) view.getRootView().findViewById(R.id.troubleshooting_search_toolbar_text);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void waitUntilShown(int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (view.findViewById(id).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view.findViewById(id).getVisibility());
    }

    @Test
    public void searchShowsTheArticlesFoundAndATapOpensOne() throws Exception {
        answer = Collections.singletonList(new TroubleshootingArticle("Battery drains fast", "http://127.0.0.1/a/1", "", "", false, false, "3"));
        open();
        search("battery");
        assertEquals(View.VISIBLE, view.findViewById(R.id.troubleshooting_search_loading_indicator).getVisibility());
        waitUntilShown(R.id.troubleshooting_search_articles);
        assertEquals("[battery]", searched.toString());

        ListView list = view.findViewById(R.id.troubleshooting_search_articles);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Battery drains fast", ((android.widget.TextView) row.findViewById(R.id.troubleshooting_list_item_title)).getText().toString());
        row.performClick();
        assertEquals("[article http://127.0.0.1/a/1]", navigated.toString());
    }

    @Test
    public void noArticlesOfferToSuggestTheTopic() throws Exception {
        open();
        search("wifi calling");
        waitUntilShown(R.id.troubleshooting_search_no_articles);
        view.findViewById(R.id.troubleshooting_search_no_articles).findViewById(R.id.spinner_primary_action).performClick();
        assertEquals("[support wifi calling]", navigated.toString());
    }

    @Test
    public void aFailedSearchShowsTheErrorAndRefreshTriesAgain() throws Exception {
        fail = true;
        open();
        search("screen");
        waitUntilShown(R.id.troubleshooting_search_error);
        assertTrue(view.findViewById(R.id.troubleshooting_search_articles).getVisibility() != View.VISIBLE);

        fail = false;
        answer = Collections.singletonList(new TroubleshootingArticle("Screen flickers", "http://127.0.0.1/a/2", "", "", false, false, "0"));
        view.findViewById(R.id.troubleshooting_search_error).findViewById(R.id.spinner_primary_action).performClick();
        waitUntilShown(R.id.troubleshooting_search_articles);
        assertEquals("[screen, screen]", searched.toString());
    }

    @Test
    public void aSearchStoppedWithTheScreenFinishesWhenItStartsAgain() throws Exception {
        answer = Collections.singletonList(new TroubleshootingArticle("Wi-Fi drops", "http://127.0.0.1/a/3", "", "", false, false, "1"));
        open();
        search("wifi");
        // The screen stops and starts again while the search runs, as the activity's onStop and onStart do.
        presenter.unsubscribe();
        presenter.subscribe(view.getViewStateObserver());
        waitUntilShown(R.id.troubleshooting_search_articles);
    }
}
