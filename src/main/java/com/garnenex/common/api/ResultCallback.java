/*
 * Bridges an asynchronous OkHttp call to the blocking ApiClient. OkHttp calls onResponse or
 * onFailure on its own thread; the handler stores an HttpResult or an ApiClient.Exception and
 * releases a one-count latch. The requesting thread then returns or throws that value from await.
 * Unsuccessful responses become results carrying an HttpError, so 4xx and 5xx codes reach
 * ApiClient as values.
 */
package com.garnenex.common.api;

import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.BugTracker;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.Util;

final class ResultCallback<T> implements Callback {
    /**
     * Both handlers count this down in finally blocks, so await is released even if building the
     * result throws.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    private final ResultType<T> bodyType;
    private final ResultType<? extends HttpError> errorType;

    private HttpResult<T> result;
    private ApiClient.Exception failure;

    ResultCallback(ResultType<T> bodyType, ResultType<? extends HttpError> errorType) {
        this.bodyType = bodyType;
        this.errorType = errorType;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        try {
            // OkHttp signals cancellation with an IOException whose message is "Canceled". That
            // becomes the non-retryable RequestCanceledException; any other IOException becomes
            // the retryable TransportException.
            if (e != null && "Canceled".equals(e.getMessage())) {
                failure = new ApiClient.RequestCanceledException();
            } else {
                failure = new ApiClient.TransportException(e);
            }
        } finally {
            latch.countDown();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        try {
            if (response.isSuccessful()) {
                try {
                    // A body that fails to parse turns the whole 2xx response into a failure that
                    // await throws.
                    result = new HttpResult<>(
                            response.code(),
                            response.receivedResponseAtMillis() - response.sentRequestAtMillis(),
                            parseBody(response));
                } catch (ApiClient.ParseException e) {
                    failure = e;
                }
            } else {
                result = new HttpResult<>(
                        response.code(),
                        response.receivedResponseAtMillis() - response.sentRequestAtMillis(),
                        parseError(response));
            }
        } finally {
            // The body is closed whatever the outcome, which releases the connection.
            Util.closeQuietly(response.body());
            latch.countDown();
        }
    }

    public final HttpResult<T> await() throws ApiClient.Exception {
        // This limit is separate from OkHttp's own timeouts; when it runs out, the result is
        // TimeoutException, which ApiClient retries.
        int waitSeconds = 60;

        try {
            if (!latch.await(waitSeconds, TimeUnit.SECONDS)) {
                throw new ApiClient.TimeoutException(waitSeconds);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ApiClient.InterruptedException(e);
        }

        if (failure != null) {
            throw failure;
        } else if (result == null) {
            throw new ApiClient.StateException("Operation completed without creating a response");
        }

        return result;
    }

    private T parseBody(Response response) throws ApiClient.ParseException {
        // A null or bodiless type, such as ResultType.empty, skips reading and gives a null body.
        if (bodyType == null || bodyType.isBodiless()) {
            return null;
        }

        if (response.body() == null) {
            throw new ApiClient.ParseException("Attempted to parse a null response body", null);
        }

        try {
            return bodyType.parse(response.body().charStream());
        } catch (Exception e) {
            throw new ApiClient.ParseException("Error parsing response body", e);
        }
    }

    /**
     * This method never throws: a missing error type, a missing body and an unparsable body all
     * give HttpError.None, and the last case is also reported to BugTracker.
     */
    private HttpError parseError(Response response) {
        if (errorType == null) {
            return HttpError.None;
        }

        if (response.body() == null) {
            return HttpError.None;
        }

        try {
            return errorType.parse(response.body().charStream());
        } catch (Exception e) {
            BugTracker.report("Error parsing response error JSON", e);
        }
        return HttpError.None;
    }
}
