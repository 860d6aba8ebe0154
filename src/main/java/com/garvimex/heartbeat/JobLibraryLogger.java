/*
 * Turns every job library log call into a BugTracker breadcrumb.
 */
package com.garvimex.heartbeat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garnenex.common.util.BugTracker;

/**
 * Records log messages of the job library as breadcrumbs.
 */
public final class JobLibraryLogger implements com.evernote.android.job.util.JobLogger {

    @Override
    public final void log(int level, @NonNull String tag, @NonNull String message, @Nullable Throwable t) {
        // The level is dropped, and a null throwable leaves the error part empty, as in "tag
        // message: text, error:".
        BugTracker.addBreadcrumb("JOB_LIBRARY_CRUMB", tag + " message: "+message+", error:"+(t != null ? t.toString() : ""));
    }

}
