package com.garnenex.troubleshooting;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garnenex.api.LocalApi;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.troubleshooting.controller.ArticleController;
import com.garnenex.troubleshooting.controller.ArticleControllerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The help tab's trending articles, loaded off the main thread as the tab loads them: fetched once, then served from the cache. */
@RunWith(RobolectricTestRunner.class)
public class TrendingArticlesTest {

    @Test
    public void trendingArticlesAreFetchedOnceThenServedFromTheCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CoreMetadata.getInstance(app).setDeviceId("101");
        CoreMetadata.getInstance(app).setApiKey("key-1");
        ExecutorService background = Executors.newSingleThreadExecutor();
        try (LocalApi api = new LocalApi((path, body) -> path.endsWith("/devices/101/help_articles")
                ? "200 [{\"title\":\"Battery drains fast\",\"url\":\"http://127.0.0.1/a/1\",\"votes\":\"3\"}]" : "404 {}")) {
            final ArticleController controller = new ArticleControllerFactory(app).create();
            for (int i = 0; i < 2; i++) {
                assertEquals("Battery drains fast", background.submit(controller::loadTrendingArticles).get()[0].title);
            }
            assertEquals(1, api.to("/devices/101/help_articles").size());
        } finally {
            background.shutdown();
        }
    }
}
