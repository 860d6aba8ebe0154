/*
 * Fetches lists of help articles from the backend for three kinds of query: search, trending and
 * category. Each query is built on the same device-scoped path and sent through the shared
 * fetchArticles helper. The {device_id} token is not filled here. fetchArticles turns both failed
 * HTTP results and client exceptions into the provider's own checked exception, so callers deal
 * with a single error type.
 */
package com.garnenex.troubleshooting.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;

import java.util.List;

public final class TroubleshootingArticleApi
        extends ConsentApiClient
        implements TroubleshootingArticleProvider {

    public TroubleshootingArticleApi(Context context) {
        super(context);
    }

    @Override
    public List<TroubleshootingArticle> searchArticles(String searchTerm)
            throws TroubleshootingArticleProvider.Exception {
        return fetchArticles(
            new Path("devices/{device_id}/help_articles")
                .addQuery("q", searchTerm)
        );
    }

    @Override
    public List<TroubleshootingArticle> getTrendingArticles()
            throws TroubleshootingArticleProvider.Exception {
        // Trending asks for the first page of five articles, in trending order.
        return fetchArticles(
            new Path("devices/{device_id}/help_articles")
                .addQuery("order", "trending")
                .addQuery("perPage", "5")
                .addQuery("page", "1")
        );
    }

    @Override
    public List<TroubleshootingArticle> getArticlesByCategory(String category)
            throws TroubleshootingArticleProvider.Exception {
        return fetchArticles(
            new Path("devices/{device_id}/help_articles")
                .addQuery("category", category)
        );
    }

    private List<TroubleshootingArticle> fetchArticles(Path searchPath)
            throws TroubleshootingArticleProvider.Exception {
        try {
            HttpResult<List<TroubleshootingArticle>> result = get(
                searchPath,
                Auth.Default,
                ResultType.list(TroubleshootingArticle.class)
            );

            // A failed result carries the server's error message when one is present, otherwise a
            // generic message.
            if (!result.isSuccess()) {
                HttpError error = result.error();
                String errorMessage = (error != null) ? error.getMessage()
                    : "Troubleshooting API error";
                throw new TroubleshootingArticleProvider.Exception(errorMessage);
            } else {
                return result.body();
            }
        } catch (ApiClient.Exception e) {
            throw new TroubleshootingArticleProvider.Exception(
                "Error fetching troubleshooting articles",
                e
            );
        }
    }
}
