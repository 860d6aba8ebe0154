/*
 * Transitions the search presenter triggers: article, category and support email.
 */
package com.garnenex.troubleshooting.search.navigation;

public interface Navigator {
    void openArticle(String articleUrl);
    void openCategory(String category);
    void contactSupport(String query);
}
