/*
 * Immutable snapshot of what the cleaner screen shows: a state code plus optional app and file
 * results, a message flag and an animation progress value. Every optional part is wrapped in
 * Maybe, so a missing value is explicit rather than null.
 */
package com.garnenex.storage.manager.junkcleaner.cleaner.ui.model;

import android.support.annotation.NonNull;

import com.garnenex.common.util.Maybe;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.data.UnusedFile;

import java.util.List;

public final class CleanerViewState {

    /**
     * Plain int, tagged with the UnusedItemsCleanerState marker.
     */
    @UnusedItemsCleanerState
    public final int state;
    @NonNull
    public final Maybe<List<UnusedApp>> unusedApps;
    @NonNull
    public final Maybe<List<UnusedFile>> unusedFiles;
    @NonNull
    public final Maybe<Boolean> showPreCleaningMessage;
    @NonNull
    public final Maybe<Float> cleanerAnimationProgress;

    public CleanerViewState(final int state,
                             @NonNull final Maybe<List<UnusedApp>> unusedApps,
                             @NonNull final Maybe<List<UnusedFile>> unusedFiles,
                             @NonNull final Maybe<Boolean> finished,
                             @NonNull final Maybe<Float> progress) {
        this.unusedApps = unusedApps;
        this.unusedFiles = unusedFiles;
        this.state = state;
        // The finished argument becomes showPreCleaningMessage, and progress becomes
        // cleanerAnimationProgress.
        this.showPreCleaningMessage = finished;
        this.cleanerAnimationProgress = progress;
    }

}
