/*
 * Drives the junk cleaner by building CleanerViewState values, keeping the latest in the state
 * field and pushing each to the view through render. The constructor either closes the screen at
 * once, shows the pre-clean message (state 0) or goes straight to cleaning (state 2); from state
 * 0, startCleaning runs the screen animation whose callback renders state 1 with its progress and
 * then state 2 when it ends. State 2 starts a CleanTask that hands the lists to StorageApi.clean
 * in the background. Completion comes either from its onPostExecute or from onTaskFinished
 * counting down one step per unused app, and finishCleaning then sends analytics, renders state 3
 * and closes the screen one second later.
 */
package com.garnenex.storage.manager.junkcleaner.cleaner.ui.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.storage.manager.junkcleaner.cleaner.settings.PreCleanMessagePrefs;
import com.garnenex.storage.manager.junkcleaner.cleaner.task.CleanerScreen;
import com.garnenex.storage.manager.junkcleaner.cleaner.ui.CleanerView;
import com.garnenex.storage.manager.junkcleaner.cleaner.ui.model.CleanerViewState;
import com.garnenex.storage.manager.usage.controller.StorageUsageController;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.StorageApi;
import com.garvimex.tools.data.UnusedFile;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter for junk cleaner that decouples the business logic from the view.
 * View states: 0 pre-cleaning message, 1 cleaning animation, 2 cleaning in progress, 3 completed.
 */
public final class CleanerPresenterImpl implements CleanerPresenter {

    private CleanerViewState state;
    private CleanerView view;
    private CleanerScreen cleaningTask;

    private PreCleanMessagePrefs settings;
    private AnalyticsTracker analytics;
    private VersionProvider whitelist;
    private StorageApi storageApi;
    private StorageUsageController usageTracker;

    /**
     * Number of app-cleaning results still expected; it starts at the size of the app list and is
     * lowered by onTaskFinished.
     */
    private int pendingTasks;

    public CleanerPresenterImpl(final CleanerView view,
                                final CleanerScreen cleaningTask,
                                final PreCleanMessagePrefs settings,
                                final StorageApi storageApi,
                                final StorageUsageController usageTracker,
                                final VersionProvider whitelist,
                                final AnalyticsTracker analytics,
                        @NonNull final Maybe<List<UnusedApp>> unusedApps,
                        @NonNull final Maybe<List<UnusedFile>> unusedFiles,
                                final int cleaningState) {
        this.view = view;
        this.cleaningTask = cleaningTask;

        this.settings = settings;
        this.storageApi = storageApi;
        this.usageTracker = usageTracker;
        this.whitelist = whitelist;
        this.analytics = analytics;

        // With neither list there is nothing to clean, so the screen is closed and the state field
        // stays null.
        if (!unusedApps.hasValue() && !unusedFiles.hasValue()) {
            this.cleaningTask.finishWithResult();
            return;

        }

        final boolean shouldShowPreCleaningMessage = settings.shouldShowPreCleanMessage();

        // Set the number of tasks that should finish before we consider the file and app cleaning done
        this.pendingTasks = unusedApps.hasValue() ? unusedApps.getValue().size() : 0;

        // -1 means there is no restored state, so decide which screen to show first
        if (cleaningState == -1) {
            // The message is shown only when there are apps and the preference allows it; a
            // files-only run, for example, goes straight to state 2 and starts cleaning with no
            // animation.
            final int showScreenState = unusedApps.hasValue() && shouldShowPreCleaningMessage ? 0 : 2;

            if (showScreenState == 0) {
                // This branch is reached only when the preference returned true, so the flag is
                // true and the view leaves the checkbox unchecked.
                state = new CleanerViewState(showScreenState, unusedApps, unusedFiles,
                        Maybe.just(settings.shouldShowPreCleanMessage()), Maybe.<Float>nothing());
                view.render(state);
            } else {
                state = new CleanerViewState(showScreenState, unusedApps, unusedFiles,
                        Maybe.<Boolean>nothing(), Maybe.<Float>nothing());
                view.render(state);
                startCleaningTask();
            }
            return;
        }
        // A restored state number is kept without rendering or starting work, since the activity
        // has already drawn it.
        this.state = new CleanerViewState(cleaningState, unusedApps, unusedFiles,
                Maybe.<Boolean>nothing(), Maybe.<Float>nothing());
    }

    @Override
    public void onTaskFinished() {
        // Called once per app-cleaning result; with 3 apps the third call brings the count to 0
        // and finishes.
        this.pendingTasks -= 1;

        if (this.pendingTasks == 0) {
            finishCleaning();
        }
    }

    @Override
    public void onBack() {
        if (this.state.state == 0 ||
                this.state.state == 3) {

            // Back navigation is ignored while cleaning is running.
            this.cleaningTask.finishWithResult();
        }
    }

    @Override
    public void setDontShowAgain(final boolean showAgain) {
        // The flag lives only in the state until startCleaning writes it to preferences; progress
        // is dropped because this is only wired up in state 0.
        this.state = new CleanerViewState(state.state, state.unusedApps, state.unusedFiles,
                Maybe.just(showAgain), Maybe.<Float>nothing());
        view.render(state);
    }

    /**
     * Starts the cleaning animation.
     */
    @Override
    public void startCleaning() {
        // No flag means the checkbox was never touched, so the message keeps showing next time.
        final boolean shouldShow = state.showPreCleaningMessage.hasValue() ?
                state.showPreCleaningMessage.getValue() : true;

        settings.setShowPreCleanMessage(shouldShow);

        // The event records the inverse of the saved flag, that is whether the box was checked.
        final Analytic analytic = new Analytic.Builder()
                .withEvent(Analytic.Event.START_CLEANING_TAPPED)
                .withProperty(Analytic.Property.DONT_SHOW_ME_THIS_AGAIN, !shouldShow)
                .build();

        analytics.track(analytic);

        // The animation callback moves the screen through state 1 and then state 2, where the real
        // cleaning starts.
        this.cleaningTask.startAnimation(new CleaningCallback());
    }

    /**
     * Starts the asynchronous task that clears all junk.
      */
    private void startCleaningTask() {
        new CleanTask(this).executeInParallel();
    }

    /**
     * Completes the junk cleaner: tracks the result, shows the completed state and closes the cleaner after a short delay.
     */
    private void finishCleaning() {

        // Whitelisted apps count as selected but not as uninstalled: with apps of size 100 and 50
        // where the 50 one is whitelisted, selected is 2 apps and 150, uninstalled 1 app and 100.
        int uninstalledAppsCount = 0;
        long uninstalledAppsSize = 0L;
        int selectedAppsCount = 0;
        long selectedAppsSize = 0L;

        if (state.unusedApps.hasValue()) {

            selectedAppsCount = state.unusedApps.getValue().size();

            for (UnusedApp app : state.unusedApps.getValue()) {
                if (!whitelist.isWhitelisted(app.getPackageName())) {
                    uninstalledAppsCount++;
                    uninstalledAppsSize += app.getTotalSize();
                }

                selectedAppsSize += app.getTotalSize();
            }
        }

        final Analytic analytic = new Analytic.Builder()
                .withEvent(Analytic.Event.CLEAN_JUNK_COMPLETED)
                .withProperty(Analytic.Property.UNINSTALLED_APPS_COUNT, uninstalledAppsCount)
                .withProperty(Analytic.Property.UNINSTALLED_APPS_SIZE, uninstalledAppsSize)
                .withProperty(Analytic.Property.SELECTED_APPS_COUNT, selectedAppsCount)
                .withProperty(Analytic.Property.SELECTED_APPS_SIZE, selectedAppsSize)
                .build();

        analytics.track(analytic);

        state = new CleanerViewState(3, state.unusedApps, state.unusedFiles,
                Maybe.<Boolean>nothing(), Maybe.<Float>nothing());
        view.render(state);

        // java.util.Timer runs the task on its own thread after 1000 ms; cancelling the timer
        // inside the task lets that thread end once the task is done.
        final Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (cleaningTask != null) {
                    cleaningTask.finishWithResult();
                }
                timer.cancel();
            }
        }, 1000);
    }

    // Cleaning animation callback listener class --------------------------------------------------
    private final class CleaningCallback implements CleanerScreen.AnimationListener {

        @Override
        public void onAnimationStart() {
            updateProgress(0);
        }

        @Override
        public void onAnimationUpdate(final float percentage) {
            updateProgress(percentage);
        }

        /**
         * Updates the progress percentage and notifies the view about this progress change.
         */
        private void updateProgress(final float percentage) {
            // Keeps the message flag and replaces only the progress, so each update re-renders
            // state 1 at the new fade position.
            state = new CleanerViewState(1,
                    state.unusedApps, state.unusedFiles,
                    state.showPreCleaningMessage, Maybe.just(percentage));
            view.render(state);
        }

        @Override
        public void onAnimationEnd() {
            // The fade is over, so state 2 drops the flag and progress and the background cleaning
            // begins.
            state = new CleanerViewState(2,
                    state.unusedApps, state.unusedFiles,
                    Maybe.<Boolean>nothing(), Maybe.<Float>nothing());
            view.render(state);

            startCleaningTask();
        }
    }
    // Cleaning task -------------------------------------------------------------------------------

    private static final class CleanTask extends ParallelAsyncTask {

        /**
         * Held weakly so a running task does not keep the presenter, and through it the view,
         * reachable.
         */
        WeakReference<CleanerPresenterImpl> activityRef;

        CleanTask(final CleanerPresenterImpl activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return clean();
        }

        private Void clean() {
            final CleanerPresenterImpl activity = activityRef.get();
            if (activity != null) {
                try {
                    // Artificial delay
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                // The view is passed as the Activity when it is one, as UnusedItemsCleanerActivity
                // is; otherwise null is passed.
                activity.storageApi.clean(activity.state.unusedFiles.getValue(),
                        activity.state.unusedApps.getValue(),
                        activity.view instanceof Activity ? (Activity) activity.view : null
                );
                activity.usageTracker.clearCache();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            CleanerPresenterImpl activity = activityRef.get();
            if (activity != null) {
                // Files-only or empty-app runs finish here; with apps, this finishes only if every
                // onTaskFinished call already arrived, otherwise the last onTaskFinished call
                // finishes instead. With 3 apps and 1 result so far, pendingTasks is 2 and nothing
                // happens here.
                final boolean completed = !activity.state.unusedApps.hasValue() || activity.state.unusedApps.hasValue()
                        && activity.state.unusedApps.getValue().isEmpty();
                final boolean cleared = activity.state.unusedApps.hasValue() && activity.pendingTasks == 0;
                if (completed || cleared) {
                    activity.finishCleaning();
                }
            }
        }
    }
}
