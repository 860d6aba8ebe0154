package com.garnenex.home.help.provider.result;

import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;

import java.util.List;

/**
 * Sealed type which models the troubleshooting section
 *
 */
public abstract class TroubleshootingSection {

    /**
     * The private constructor closes the hierarchy to these nested classes.
     */
    private TroubleshootingSection() { }

    /**
     * State tracker class for when we don't want to show the section
     */
    public static final class Hidden extends TroubleshootingSection {
        public static final Hidden INSTANCE = new Hidden();
        private Hidden() { }
    }

    /**
     * State tracker for a failure loading the articles
     */
    public static final class Failed extends TroubleshootingSection {
        /**
         * The provider shown never yields this. A null or empty load becomes Empty.
         */
        public static final Failed INSTANCE = new Failed();
        private Failed() { }
    }

    /**
     * State tracker for a successful load of articles which didn't yield
     * any results
     */
    public static final class Empty extends TroubleshootingSection {
        public static final Empty INSTANCE = new Empty();
        private Empty() { }
    }

    /**
     * State tracker for a success with a valid list of articles
     * (should never be empty)
     */
    public static final class Loaded extends TroubleshootingSection {
        /**
         * Holds at most three articles when built by the provider, and may be a view of the loaded
         * array.
         */
        public final List<TroubleshootingArticle> articles;

        public Loaded(final List<TroubleshootingArticle> articles) {
            this.articles = articles;
        }

        @Override
        public final boolean equals(final Object other) {
            // Equal when the article lists match in order. A null list would throw.
            return this == other
                    || (other instanceof Loaded
                        && articles.equals(((Loaded)other).articles));
        }

        @Override
        public final int hashCode() {
            return articles.hashCode();
        }
    }

    /**
     * State tracker for when we haven't finished loading yet
     */
    public static final class Idle extends TroubleshootingSection {
        /**
         * A singleton with identity equality for the state before loading finishes.
         */
        public static final Idle INSTANCE = new Idle();
        private Idle() { }
    }
}
