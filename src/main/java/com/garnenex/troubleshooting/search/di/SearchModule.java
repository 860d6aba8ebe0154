/*
 * Dagger module that wires the search screen. The presenter gets a use case backed by the article
 * API on the application context, a navigator on the activity, and the analytics tracker, and the
 * view is built on the activity.
 */
package com.garnenex.troubleshooting.search.di;

import android.app.Activity;
import android.content.Context;

import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ApplicationContext;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.troubleshooting.api.TroubleshootingArticleApi;
import com.garnenex.troubleshooting.search.navigation.Navigator;
import com.garnenex.troubleshooting.search.navigation.NavigatorImpl;
import com.garnenex.troubleshooting.search.usecase.SearchUseCase;
import com.garnenex.troubleshooting.search.usecase.SearchUseCaseImpl;
import com.garnenex.troubleshooting.search.ui.presenter.SearchPresenter;
import com.garnenex.troubleshooting.search.ui.presenter.SearchPresenterImpl;
import com.garnenex.troubleshooting.search.ui.view.TroubleshootingSearchView;
import com.garnenex.troubleshooting.search.ui.view.TroubleshootingSearchViewImpl;

import dagger.Module;
import dagger.Provides;

@Module
public final class SearchModule extends ActivityModule {
    /**
     * Passing the activity up sets the inherited activity field before either provider below reads
     * it.
     */
    public SearchModule(final Activity activity) {
        super(activity);
    }

    @Provides
    public final SearchPresenter providePresenter(@ApplicationContext final Context context,
                                           final AnalyticsTracker analytics) {
        // Only the API receives the application context; the navigator takes the activity itself
        // because it starts other screens through it.
        final SearchUseCase useCase = new SearchUseCaseImpl(new TroubleshootingArticleApi(context));
        final Navigator navigator = new NavigatorImpl(activity);
        return new SearchPresenterImpl(useCase, navigator, analytics);
    }

    @Provides
    public final TroubleshootingSearchView provideView() {
        return new TroubleshootingSearchViewImpl(activity);
    }
}
