/*
 * Serves troubleshooting articles from a model cache when a fresh copy saved under the current
 * locale exists, and otherwise asks the article provider. Trending articles are fetched
 * synchronously under one fixed cache key; category articles use a per-category key and reach the
 * caller through a callback from an asynchronous action. After a successful fetch, each path
 * writes a fetch time and locale into its own fetch-state object, and the freshness checks read
 * those values back.
 */
package com.garnenex.troubleshooting.controller;

import android.support.annotation.Nullable;

import com.garnenex.base.util.LocaleProvider;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ControllerAction;
import com.garnenex.common.util.Maybe;
import com.garnenex.troubleshooting.api.TroubleshootingArticleProvider;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;
import com.garnenex.troubleshooting.fetchstate.CategoryFetchState;
import com.garnenex.troubleshooting.fetchstate.TrendingFetchState;

import java.util.List;
import java.util.concurrent.Callable;

public final class ArticleController {

    private final TroubleshootingArticleProvider provider;
    private ModelCache cache;
    private final TrendingFetchState networkState;
    private final CategoryFetchState cacheState;

    ArticleController(TroubleshootingArticleProvider provider,
                      ModelCache cache,
                      TrendingFetchState networkState,
                      CategoryFetchState cacheState) {
        this.provider = provider;
        this.cache = cache;
        this.networkState = networkState;
        this.cacheState = cacheState;
    }

    /**
     * Returns null when the provider throws. In that case the cache, fetch time and locale stay as
     * they were, so the next call asks the provider again.
     */
    @Nullable
    public final TroubleshootingArticle[] loadTrendingArticles() {
        // The cached array is served only when the fetch time has not expired, the stored locale
        // matches and the key is present; otherwise the provider is asked again.
        if (((!isExpired(this.networkState.getFetchTime())) && (!isMismatched(this.networkState.getLocale()))) && ((this.cache.has("TroubleshootingController/trendingArticles", TroubleshootingArticle[].class)))) {
            return this.cache.load("TroubleshootingController/trendingArticles", TroubleshootingArticle[].class);
        } else {
            try {
                List result = provider.getTrendingArticles();
                TroubleshootingArticle[] trendingArticlesResult = (TroubleshootingArticle[]) result.toArray(new TroubleshootingArticle[result.size()]);
                // The array is stored before the fetch time and locale are written, so the state
                // records a fetch only after its result has been cached.
                cache.store("TroubleshootingController/trendingArticles", trendingArticlesResult);
                this.networkState.setFetchTime(System.currentTimeMillis());
                this.networkState.setLocale(new LocaleProvider().getCurrentLocale());
                return trendingArticlesResult;
            } catch (TroubleshootingArticleProvider.Exception ex) {
                return null;
            }
        }
    }

    // true when a stored value is present and differs from the current locale
    private static boolean isMismatched(Maybe<String> value) {
        // An empty value counts as a match, so a missing saved locale alone never forces a
        // refetch; a saved value A with current locale B gives true.
        return value.hasValue() && !value.getValue().equals(new LocaleProvider().getCurrentLocale());
    }

    // true when the time is more than 12 hours in the past
    private static boolean isExpired(long time) {
        // 12 hours is 43,200,000 ms, so a fetch made 13 hours ago falls below the cutoff and is
        // expired, while one made 11 hours ago is not.
        return time < System.currentTimeMillis() - (1000 * 60 * 60 * 12);
    }

    private static String categoryCacheKey(String category) {
        return "CATEGORY_CACHE_" + category;
    }

    public final void loadArticlesByCategory(final String category, final Callback<TroubleshootingArticle[]> callback) {
        String cacheKey = ArticleController.categoryCacheKey(category);

        // Assigned before the fetch time and locale are read below, so those reads happen with
        // this category set on the state.
        cacheState.category = category;
        if ((!isExpired(cacheState.getFetchTime())) && (!isMismatched(cacheState.getLocale())) && (this.cache.has(cacheKey, TroubleshootingArticle[].class))) {
            TroubleshootingArticle[] articles = this.cache.load(cacheKey, TroubleshootingArticle[].class);

            // If the key is present but its value loads as null, a fresh fetch runs instead of
            // completing the callback with null.
            if (articles != null) {
                callback.complete(articles);
            } else {
                this.fetchArticlesByCategory(category, callback);
            }
        } else {
            this.fetchArticlesByCategory(category, callback);
        }
    }

    public final void fetchArticlesByCategory(final String category, final Callback<TroubleshootingArticle[]> callback) {
        // The action gets the cache and this category's key along with the provider call; that
        // call makes the blocking request and turns the returned list into an array.
        ControllerAction action = ControllerAction.create(TroubleshootingArticle[].class, this.cache, categoryCacheKey(category), new Callable<TroubleshootingArticle[]>() {
            @Override
            public TroubleshootingArticle[] call() throws Exception {
                List result = provider.getArticlesByCategory(category);
                return (TroubleshootingArticle[]) result.toArray(new TroubleshootingArticle[result.size()]);
            }
        });

        // The caller's callback is registered before the state update, and every handler is
        // attached before execute runs the action.
        action.whenFinished(callback);
        action.whenFinished(new Callback<TroubleshootingArticle[]>() {
            @Override
            protected void onComplete(TroubleshootingArticle[] result) {
                // Category, time and locale are written only on completion, and these are the
                // values that loadArticlesByCategory checks for freshness.
                cacheState.category = category;
                cacheState.setFetchTime(System.currentTimeMillis());
                cacheState.setLocale(new LocaleProvider().getCurrentLocale());
            }
        });
        // Cancellation reaches the caller as a provider exception through fail, so callers handle
        // one failure path for both cases.
        action.whenCancelled(new Callback() {
            @Override
            protected void onComplete(Object result) {
                callback.fail(new TroubleshootingArticleProvider.Exception("Failed to get result"));
            }
        });
        action.execute();
    }
}
