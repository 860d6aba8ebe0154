/*
 * Searches articles through the provider. Blank queries, null lists and provider exceptions become
 * EmptyResult, and any returned list becomes SuccessResult.
 */
package com.garnenex.troubleshooting.search.usecase;

import com.garnenex.base.util.Throttle;
import com.garnenex.troubleshooting.api.TroubleshootingArticleProvider;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;
import com.garnenex.troubleshooting.search.usecase.model.SearchResult;

import java.util.List;

public final class SearchUseCaseImpl implements SearchUseCase {
    private TroubleshootingArticleProvider provider;

    public SearchUseCaseImpl(final TroubleshootingArticleProvider provider) {
        this.provider = provider;
    }

    @Override
    public final SearchResult search(final String query) {
        // The start time goes to Throttle.ensureMinimumDuration on every return path below, so
        // each outcome passes through the same call.
        final long start = System.currentTimeMillis();
        // A blank query such as "  " never reaches the provider.
        if (query.trim().isEmpty()) {
            Throttle.ensureMinimumDuration(start);
            return new SearchResult.EmptyResult(query);
        }

        try {
            final List<TroubleshootingArticle> articles = this.provider.searchArticles(query);
            Throttle.ensureMinimumDuration(start);
            if (articles == null) {
                return new SearchResult.EmptyResult(query);
            } else {
                // An empty list still counts as success, which the presenter shows as results with
                // no articles.
                return new SearchResult.SuccessResult(query, articles);
            }
        } catch (final TroubleshootingArticleProvider.Exception e) {
            Throttle.ensureMinimumDuration(start);
            return new SearchResult.EmptyResult(query);
        }
    }
}
