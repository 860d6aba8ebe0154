/*
 * Supplies the troubleshooting section. isTroubleshootingEnabled checks two feature flags.
 * getArticles loads trending articles from the ArticleController, maps a null or empty result to
 * Empty, and otherwise wraps at most the first three in Loaded. Both branches wait until the
 * throttle's minimum duration, counted from the start time, has passed before returning.
 */
package com.garnenex.home.help.provider;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.util.Throttle;
import com.garnenex.home.help.provider.result.TroubleshootingSection;
import com.garnenex.troubleshooting.controller.ArticleController;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;

import java.util.Arrays;
import java.util.List;

/**
 * Concrete implementation of a troubleshooting provider. Reports whether troubleshooting
 * is enabled and reads the trending articles, limited to 3. Returns the
 * respective state
 *
 */
public final class TroubleshootingProviderImpl implements TroubleshootingProvider {
    private ClientFeatureStore settings;
    private ArticleController troubleshootingApi;

    public TroubleshootingProviderImpl(final ClientFeatureStore settings,
                                       final ArticleController troubleshootingApi) {
        this.settings = settings;
        this.troubleshootingApi = troubleshootingApi;
    }

    @Override
    public final boolean isTroubleshootingEnabled() {
        // Either flag enables the section.
        return settings.isEnabled("troubleshooting.search")
                || settings.isEnabled("help_troubleshooting");
    }

    @Override
    public final TroubleshootingSection getArticles() {
        final long startTimeMs = System.currentTimeMillis();
        // startTimeMs is taken before this load, so the load time counts toward the throttle
        // minimum.
        final TroubleshootingArticle[] articles = troubleshootingApi.loadTrendingArticles();
        final TroubleshootingSection section;

        // A null array is treated the same as an empty one, so Loaded is only built with at least
        // one article.
        if (articles == null || articles.length == 0) {
            section = TroubleshootingSection.Empty.INSTANCE;

            Throttle.ensureMinimumDuration(startTimeMs);
        } else {
            // Arrays.asList gives a fixed-size view backed by the array, and subList is a view of
            // that. For example, five articles yield a list of the first three, while two articles
            // are kept whole.
            final List<TroubleshootingArticle> articleList = Arrays.asList(articles);

            section = new TroubleshootingSection.Loaded(
                    articleList.size() > 3
                            ? articleList.subList(0, 3)
                            : articleList);

            Throttle.ensureMinimumDuration(startTimeMs);
        }

        return section;
    }
}
