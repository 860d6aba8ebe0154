// Stand-in for Google Play services' PendingResultUtil (com.google.android.gms.common.internal), which no registry
// here serves: turns a pending result into a task of a response.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Response;
import com.google.android.gms.common.api.e;
import com.google.android.gms.common.api.h;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.g;

public final class PendingResultUtil {
    private PendingResultUtil() {
    }

    /** A task that gets the response filled with the result, or fails with the result's status. */
    public static <R extends h, T extends Response<R>> Task<T> toResponseTask(e<R> pending, final T response) {
        final g<T> source = new g<>();
        pending.addResultListener(new e.ResultListener<R>() {
            @Override
            public void onResult(R result) {
                if (result.getStatus().isSuccess()) {
                    response.setResult(result);
                    source.a(response);
                } else {
                    source.a(new ApiException(result.getStatus()));
                }
            }
        });
        return source.a();
    }
}
