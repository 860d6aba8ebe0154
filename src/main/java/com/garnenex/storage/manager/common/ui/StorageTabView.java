package com.garnenex.storage.manager.common.ui;

/**
 * A single tab page that supplies its own title and reports vertical scroll changes of its
 * content.
 */
public interface StorageTabView {
    /**
     * Returns the title of this view.
     *
     * @return The tab title
     */
    String getTitle();

    /**
     * Sets the callback which should be notified when the containing scrollview is scrolled.
     *
     * @param l The callback
     */
    void setOnScrollChangeListener(ScrollListener l);

    /**
     * Receives the vertical scroll offset in pixels each time the tab's scroll view moves.
     */
    interface ScrollListener {
        /**
         * Called when the scrollview of this tab view has been scrolled.
         *
         * @param scrollY Scroll position
         */
        void onScrolled(int scrollY);
    }
}
