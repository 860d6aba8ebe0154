/*
 * Builds the URL for an article's formatted content from the configured API host and the app's API
 * key. Both are read once in create and kept for every later call.
 */
package com.garnenex.troubleshooting.api;

import android.content.Context;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Path;
import com.garnenex.setting.AppSettings;

/**
 * A helper class to generate URL for getting articles from the backend.
 */
public final class ArticleUrlBuilder implements ArticleUrlProvider {

    private final String baseUrl;
    private final String apiKey;

    private ArticleUrlBuilder(String baseUrl, String apiKey) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
    }

    public static ArticleUrlBuilder create(Context context) {
        // resolve("/") drops any path on the configured API URL, keeping only scheme, host and
        // port as the base that article paths are appended to.
        final String baseUrl = okhttp3.HttpUrl.parse(AppSettings.getApiUrl()).resolve("/").toString();
        final String apiKey = CoreMetadata.getInstance(context).getApiKey();

        return new ArticleUrlBuilder(baseUrl, apiKey);
    }

    @Override
    public String getFormattedUrl(String alertTag) {
        // A missing path token is reported to the crash reporter and becomes a null return rather
        // than an exception.
        try {
            return new Path("help-articles/{alert_tag}/formatted")
                .addQuery("api_key", apiKey)
                .addToken("alert_tag", alertTag)
                .buildUrl(baseUrl)
                .toString();
        } catch (ApiClient.MissingPathTokenException e) {
            CrashReporter.getInstance().logException(e);
        }
        return null;
    }
}
