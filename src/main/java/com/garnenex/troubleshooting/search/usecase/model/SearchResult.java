/*
 * Outcomes of a search as value types: cancelled, empty, loading and success, each carrying the
 * query, with success also carrying the articles found. Equality requires the same kind and query,
 * and success also needs equal article lists. The presenter turns these outcomes into SearchState
 * transitions.
 */
package com.garnenex.troubleshooting.search.usecase.model;

import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;

import java.util.List;
import java.util.Objects;

public abstract class SearchResult {
    /**
     * Reported by a task that was cancelled; the presenter ignores it.
     */
    public static final class CancelledResult extends SearchResult {
        public CancelledResult(final String query) {
            super(query);
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof CancelledResult) {
                return super.equals(other);
            }

            return false;
        }

        @Override
        public final int hashCode() {
            // Objects.hash(a, b) equals 31 * (31 + a) + b, so with query hash h and class hash c
            // the result is 961 + 31h + c.
            return Objects.hash(super.hashCode(), getClass().hashCode());
        }
    }

    /**
     * Returned for blank queries, null lists or provider failures; it moves a loading screen to
     * the cancelled state.
     */
    public static final class EmptyResult extends SearchResult {
        public EmptyResult(final String query) {
            super(query);
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof EmptyResult) {
                return super.equals(other);
            }

            return false;
        }

        @Override
        public final int hashCode() {
            return Objects.hash(super.hashCode(), getClass().hashCode());
        }
    }

    /**
     * Produced only in onPreExecute, to enter the loading state.
     */
    public static final class LoadingResult extends SearchResult {
        public LoadingResult(final String query) {
            super(query);
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof LoadingResult) {
                return super.equals(other);
            }

            return false;
        }

        @Override
        public final int hashCode() {
            return Objects.hash(super.hashCode(), getClass().hashCode());
        }
    }

    public static final class SuccessResult extends SearchResult {
        /**
         * The list may be empty; the presenter still treats that as success.
         */
        public final List<TroubleshootingArticle> articles;

        public SuccessResult(final String query,
                             final List<TroubleshootingArticle> articles) {
            super(query);
            this.articles = articles;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof SuccessResult) {
                final SuccessResult that = (SuccessResult) other;
                // Requires the same query plus element-by-element equal article lists, as
                // List.equals defines.
                return super.equals(other) && this.articles.equals(that.articles);
            }

            return false;
        }

        @Override
        public final int hashCode() {
            int hashCode = super.hashCode();
            hashCode = 31 * hashCode + this.articles.hashCode();
            return hashCode;
        }
    }

    public final String query;

    /**
     * The private constructor limits subclasses to the four nested kinds.
     */
    private SearchResult(final String query) {
        this.query = query;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof SearchResult) {
            final SearchResult that = (SearchResult) other;
            // The base comparison is on the query only; subclasses add the kind check before
            // calling it.
            return this.query.equals(that.query);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.query.hashCode();
    }
}
