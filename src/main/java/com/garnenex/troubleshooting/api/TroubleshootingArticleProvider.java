/*
 * Declares the three article queries and the checked exception type they share.
 */
package com.garnenex.troubleshooting.api;

import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;

import java.util.List;

public interface TroubleshootingArticleProvider {
    /**
     * Inside this interface, Exception names the nested class below, not java.lang.Exception.
     * Implementations can therefore only declare that type or its subclasses.
     */
    List<TroubleshootingArticle> searchArticles(String searchTerm) throws Exception;

    List<TroubleshootingArticle> getTrendingArticles() throws Exception;

    List<TroubleshootingArticle> getArticlesByCategory(String category) throws Exception;

    class Exception extends java.lang.Exception {
        public Exception(String message) {
            this(message, null);
        }

        public Exception(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
