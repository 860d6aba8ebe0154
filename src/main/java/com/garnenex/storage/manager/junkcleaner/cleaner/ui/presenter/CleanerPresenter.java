package com.garnenex.storage.manager.junkcleaner.cleaner.ui.presenter;

/**
 * Presenter that decouples the business logic from the cleaner view.
 */
public interface CleanerPresenter {

    /**
     * Ends the junk cleaner.
     */
    void onBack();

    /**
     * Sets whether the pre-cleaning screen should be shown again.
     */
    void setDontShowAgain(final boolean showAgain);

    /**
     * Start the cleaning animation.
     */
    void startCleaning();

    /**
     * Indicates an asynchronous task has finished cleaning.
     */
    void onTaskFinished();
}
