/*
 * Lists the troubleshooting articles of one category, named by the CATEGORY argument, and opens an
 * article when one is tapped. onCreate reads the argument and requires the host to be
 * TroubleshootingTabbedCategoriesActivity, otherwise redirecting to it. createContent then builds
 * the list and asks that host to load the articles. The callback from createArticlesCallback moves
 * the screen between loading, error and list states through showState, and scrolling the list
 * hides or shows the host's quick-return layout.
 */
package com.garnenex.troubleshooting.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garnenex.base.helper.Logger;
import com.garnenex.base.ui.activity.AbstractCategoryActivity;
import com.garnenex.base.util.RemoteLogger;
import com.garnenex.common.util.StringUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.home.ui.control.LoadingLayout;
import com.garnenex.home.ui.control.QuickReturnLayout;
import com.garnenex.home.ui.fragment.ScrollFragment;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;
import com.garnenex.troubleshooting.ui.adapter.TroubleshootingArticleAdapter;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingTabbedCategoriesActivity;
import com.garnenex.troubleshooting.ui.control.NoConnectionResultView;
import com.garvimex.uscellular.android.R;

import java.util.Arrays;

public class TroubleshootingCategoryFragment extends ScrollFragment {

  /**
   * Host activity, set only when it is a TroubleshootingTabbedCategoriesActivity; createContent
   * treats null as the redirected case.
   */
  TroubleshootingTabbedCategoriesActivity activity;

  String category = "";
  QuickReturnLayout quickReturn;
  NoConnectionResultView errorView;
  private ListView listView;
  private LoadingLayout loadingView;
  private TroubleshootingArticleAdapter adapter;
  /**
   * First visible list position from the previous scroll callback, used to tell scrolling down
   * from scrolling up.
   */
  int lastFirstVisible = 0;

  @Override
  public void onCreate (Bundle savedState) {
    super.onCreate(savedState);
    Bundle args = getArguments();
    // redirectToTabs does not return early, so each call below is followed by a return.
    if (args == null) {
      redirectToTabs();
      return;
    }
    category = args.getString("CATEGORY");
    if (category == null) {
      redirectToTabs();
    }
    if (!(getActivity() instanceof TroubleshootingTabbedCategoriesActivity)) {
      redirectToTabs();
      return;
    }
    activity = (TroubleshootingTabbedCategoriesActivity) getActivity();
  }

  /**
   * Opens the tabbed categories screen and finishes the current host, so this fragment's screen is
   * replaced.
   */
  private void redirectToTabs () {
    Intent i = new Intent(getActivity(), TroubleshootingTabbedCategoriesActivity.class);
    getActivity().startActivity(i);
    getActivity().finish();
  }

  /**
   * Returns 0 because createContent inflates the layout itself.
   */
  @Override
  public final int getLayoutId () {
    return 0;
  }

  @Override
  public final View createContent (LayoutInflater inflater, ViewGroup container) {
    // onCreate returned after redirecting to the tabs, so there is no host to load articles from.
    if (activity == null) {
      return new View(getActivity());
    }
    View v = inflater.inflate(R.layout.troubleshooting_category_fragment_layout, container, false);
    loadingView = (LoadingLayout) v.findViewById(R.id.troubleshooting_loading_layout);
    errorView = (NoConnectionResultView) v.findViewById(R.id.troubleshooting_load_error_layout);
    quickReturn = ((AbstractCategoryActivity) getActivity()).getQuickReturnLayout();
    enableFillViewport(true);
    disableScrolling(false);
    // Retry fetches the category again with a fresh callback; the isAdded check skips it once the
    // fragment is detached.
    errorView.setOnRefreshClicked(new View.OnClickListener() {
      @Override
      public final void onClick (View v) {
        errorView.setTitleText(getString(R.string.refreshing));
        errorView.speedUpSpinner();
        if (isAdded()) {
          activity.trackView().fetchArticlesByCategory(category, createArticlesCallback());
        }
      }
    });
    listView = (ListView) v.findViewById(R.id.troubleshooting_category_list);
    // The spacer is added as a header before setAdapter, so it takes list position 0 and the
    // articles start at 1.
    View spacerView = View.inflate(getActivity(), R.layout.header_spacer, null);
    listView.addHeaderView(spacerView);
    adapter =
        new TroubleshootingArticleAdapter(getActivity(), android.R.layout.simple_list_item_1, new TroubleshootingArticleAdapter.OnArticleClickListener() {
          @Override
          public final void onClick (TroubleshootingArticle article) {
            // Logs the tap with the article title, the source "category" and the category name,
            // then opens the article by its URL.
            AnalyticsHelper.getAnalyticsTracker(TroubleshootingCategoryFragment.this.getContext()).track(new Analytic.Builder()
                                                                                                      .withEvent(Analytic.Event.TROUBLESHOOTING_ARTICLE_TAPPED)
                                                                                                      .withProperty(
                                                                                                          Analytic.Property.ARTICLE_TITLE,
                                                                                                          article.title)
                                                                                                      .withProperty(Analytic.Property.FROM, "category")
                                                                                                      .withProperty(Analytic.Property.NAME,
                                                                                                          TroubleshootingCategoryFragment.this.category)
                                                                                                      .build
                                                                                                          ());
            TroubleshootingArticleActivity.start(TroubleshootingCategoryFragment.this.getContext(), article.url);
          }
        }
        );
    listView.setAdapter(adapter);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged (AbsListView view, int scrollState) {

      }

      @Override
      public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Compares the first visible position with the last one: going from 3 to 5 hides the
        // quick-return bar, from 5 to 4 shows it, and an unchanged position leaves it as it is.
        if (firstVisibleItem > lastFirstVisible) {
          quickReturn.hide();
        } else if (firstVisibleItem < lastFirstVisible) {
          quickReturn.show();
        }
        lastFirstVisible = firstVisibleItem;
      }
    });
    // Shows the loading state before the first load; the callback replaces it with the list or the
    // error view.
    showState(0);
    activity.trackView().loadArticlesByCategory(category, createArticlesCallback());
    return v;
  }

  /**
   * Each call returns a new callback. A non-empty result replaces the adapter contents and shows
   * the list, while an empty result or a failure shows the error view, and a failure is also sent
   * to the remote log.
   */
  final UICallback<TroubleshootingArticle[]> createArticlesCallback () {
    return new UICallback<TroubleshootingArticle[]>() {
      @Override
      protected final void onComplete (TroubleshootingArticle[] articles) {
        if (articles.length != 0) {
          adapter.clear();
          adapter.addAll(Arrays.asList(articles));
          adapter.notifyDataSetChanged();
          showState(2);
        } else {
          showState(1);
          new Logger(getClass());
          new StringBuilder("No results for category:  ").append(category);
        }
      }

      @Override
      protected final void onFailure (Exception e) {
        showState(1);
        RemoteLogger.getInstance().log("Unable to refresh troubleshooting articles", e);
      }
    };
  }


  /**
   * Show the error view
   */
  private void showErrorState () {
    // Resets the title that the refresh click changed to the refreshing text.
    errorView.setTitleText(getString(R.string.troubleshooting_search_error_title));
    listView.setVisibility(View.GONE);
    errorView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
    // Both the error and list states slow the spinner that a refresh click sped up, and stop the
    // refresh indicator.
    errorView.slowDownSpinner();
    setRefreshing(false);
  }

  /**
   * Show the list of results
   */
  private void showListState () {
    listView.setVisibility(View.VISIBLE);
    errorView.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
    errorView.slowDownSpinner();
    setRefreshing(false);
  }

  /**
   * Show the loading view
   */
  private void showLoadingState () {
    listView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    setRefreshing(true);
  }

  /**
   * 0 is loading, 1 is error and 2 is list; other values change nothing. Skipped when the fragment
   * is not added to an activity.
   */
  private void showState (int state) {
    if (!isAdded()) {
      return;
    }
    if (state == 1) {
      showErrorState();
    } else if (state == 2) {
      showListState();
    } else if (state == 0) {
      showLoadingState();
    }
  }

  /**
   * Falls back to the arguments when category is empty, then builds a title key: category
   * "billing" gives "troubleshooting_category_billing". With no category the title is empty.
   */
  @Override
  public final String getTitleText () {
    if (StringUtils.isEmpty(category)) {
      Bundle bundle = getArguments();
      if (bundle != null) {
        category = bundle.getString("CATEGORY");
      }
    }
    if (StringUtils.notEmpty(category)) {
      return "troubleshooting_category_" + category;
    }
    return "";
  }
}
