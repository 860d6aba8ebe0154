package com.garnenex.troubleshooting.api;

public interface ArticleUrlProvider {
    /**
     * Returns the url of the formatted content of the article, or null if it cannot be built.
     */
    String getFormattedUrl(String alertTag);
}
