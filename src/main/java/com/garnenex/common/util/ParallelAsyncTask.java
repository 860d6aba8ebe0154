/*
 * AsyncTask base whose executeInParallel passes itself and its params to
 * AsyncTaskHelper.executeInParallel and returns that call's result.
 */
package com.garnenex.common.util;

import android.os.AsyncTask;

import com.garnenex.common.helper.AsyncTaskHelper;

abstract public class ParallelAsyncTask<Params, Progress, Result>
extends AsyncTask<Params, Progress, Result> {

    public ParallelAsyncTask<Params, Progress, Result>
    executeInParallel(Params... params)
    {
        return AsyncTaskHelper.executeInParallel(this, params);
    }


}
