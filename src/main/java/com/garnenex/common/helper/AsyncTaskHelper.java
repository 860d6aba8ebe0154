/*
 * Runs a task on AsyncTask.THREAD_POOL_EXECUTOR rather than the serial default, so tasks overlap,
 * and returns it for chaining.
 */
package com.garnenex.common.helper;

import android.os.AsyncTask;

public class AsyncTaskHelper {
    private AsyncTaskHelper() {
    }

    public static <Params, Progress, Result, Task extends AsyncTask<Params, Progress, Result>> Task executeInParallel(
            Task task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return task;
    }
}
