/*
 * Value types for the search screen's state: idle, loading, cancelled and results, each carrying
 * the query, with results also carrying the article list. Two states are equal only if they are
 * the same kind with the same query, and results also need equal article lists, so states can be
 * compared by value.
 */
package com.garnenex.troubleshooting.search.ui.state;

import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;

import java.util.List;

public abstract class SearchState {
    /**
     * Query-only state the presenter enters when a search returns an empty result; retry restarts
     * from here.
     */
    public static final class CancelledState extends SearchState {
        public CancelledState(final String query) {
            super(query);
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            // The kind check comes first, so IdleState("a") never equals CancelledState("a") even
            // though the base compares only queries.
            if (other instanceof CancelledState) {
                return super.equals(other);
            }

            return false;
        }

        @Override
        public final int hashCode() {
            int hashCode = super.hashCode();
            // Mixing in the class hash separates kinds with equal queries: the result is 31 *
            // query hash + class hash.
            hashCode = 31 * hashCode + getClass().hashCode();
            return hashCode;
        }
    }

    public static final class IdleState extends SearchState {
        public IdleState(final String query) {
            super(query);
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof IdleState) {
                return super.equals(other);
            }

            return false;
        }

        @Override
        public final int hashCode() {
            int hashCode = super.hashCode();
            hashCode = 31 * hashCode + getClass().hashCode();
            return hashCode;
        }
    }

    public static final class LoadingState extends SearchState {
        public LoadingState(final String query) {
            super(query);
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof LoadingState) {
                return super.equals(other);
            }

            return false;
        }

        @Override
        public final int hashCode() {
            int hashCode = super.hashCode();
            hashCode = 31 * hashCode + getClass().hashCode();
            return hashCode;
        }
    }

    public static final class ResultsState extends SearchState {
        /**
         * Articles found for the query; the list may be empty, which is the case where contact
         * support is offered.
         */
        public final List<TroubleshootingArticle> articles;

        public ResultsState(final String query,
                             final List<TroubleshootingArticle> articles) {
            super(query);
            this.articles = articles;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof ResultsState) {
                final ResultsState that = (ResultsState) other;
                return super.equals(that) && this.articles.equals(that.articles);
            }

            return false;
        }

        @Override
        public final int hashCode() {
            int hashCode = super.hashCode();
            // Unlike the other kinds, the article list's hash takes the place of the class hash.
            hashCode = 31 * hashCode + this.articles.hashCode();
            return hashCode;
        }
    }

    public final String query;

    /**
     * The private constructor means only the nested kinds above can extend this class.
     */
    private SearchState(final String query) {
        this.query = query;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof SearchState) {
            final SearchState that = (SearchState) other;
            // The base comparison checks the query alone; each kind narrows it with its own type
            // check first.
            return this.query.equals(that.query);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.query.hashCode();
    }
}
