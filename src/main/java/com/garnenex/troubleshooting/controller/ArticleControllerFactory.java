/*
 * Builds article controllers, creating the provider, model cache and the two fetch-state objects
 * on the first create call. These are kept in fields, so later calls hand every new controller the
 * same instances.
 */
package com.garnenex.troubleshooting.controller;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.troubleshooting.api.TroubleshootingArticleApi;
import com.garnenex.troubleshooting.api.TroubleshootingArticleProvider;
import com.garnenex.troubleshooting.fetchstate.CategoryFetchState;
import com.garnenex.troubleshooting.fetchstate.TrendingFetchState;

public final class ArticleControllerFactory {
    private TroubleshootingArticleProvider articleProvider;
    private ModelCache cache;
    private TrendingFetchState networkState;
    private CategoryFetchState cacheState;
    private Context context;

    public ArticleControllerFactory(Context context) {
        this.context = context;
    }

    public final ArticleController create() {
        if (this.articleProvider == null) {
            this.articleProvider = new TroubleshootingArticleApi(this.context);
        }
        if (this.cache == null) {
            this.cache = ModelCache.getInstance(this.context);
        }
        if (this.networkState == null) {
            // Both fetch states are backed by the config DAO from the same core database instance.
            this.networkState = new TrendingFetchState(CoreDatabase.getInstance(this.context).getConfigDao());
        }
        if (this.cacheState == null) {
            this.cacheState = new CategoryFetchState(CoreDatabase.getInstance(this.context).getConfigDao());
        }
        return new ArticleController(this.articleProvider, this.cache, this.networkState, this.cacheState);
    }
}
