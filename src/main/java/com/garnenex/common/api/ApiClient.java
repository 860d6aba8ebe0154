/*
 * Base class for REST clients. Its get, post, put and delete methods build a Request from the
 * subclass's header hook, a Path and an Auth mode. The calling worker thread then blocks until one
 * OkHttpClient, shared by all subclasses, answers through a ResultCallback. Responses of 500 and
 * above, and retryable failures, are retried with backoff; all other codes go to
 * verifyAuthorization. The static configure and add methods replace that shared client with a
 * rebuilt copy.
 */
package com.garnenex.common.api;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.annotation.CallSuper;

import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.api.util.CacheDataProvider;
import com.garnenex.common.api.util.CachedResponseInterceptor;
import com.garnenex.common.api.util.HttpUtil;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class ApiClient {
    /**
     * These are per-attempt OkHttp limits; separately, ResultCallback.await gives up after 60
     * seconds.
     */
    private static final int TIMEOUT_SECONDS = 15;
    private static final int TIMEOUT_UPLOAD_SECONDS = 30;
    private static final int RETRY_LIMIT = 3;
    private static final int CACHE_SIZE_MB = 10;
    private static final int CACHE_EXPIRE_SECONDS = 60;
    private static final int CACHE_EXPIRE_STALE_SECONDS = 60 * 60 * 24;
    private static OkHttpClient sharedClient;

    protected final String tag;
    protected final LogHelper log;

    private final HttpUrl baseUrl;
    private final ResultType<? extends HttpError> errorType;

    static {
        OkHttpClient.Builder builder = SharedHttpClient.getBuilder();

        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_UPLOAD_SECONDS, TimeUnit.SECONDS);
        // OkHttp's own silent retry is off so that every retry goes through executeWithRetries,
        // where it is counted and backed off.
        builder.retryOnConnectionFailure(false);

        sharedClient = builder.build();
    }

    public static synchronized void configureCache(CacheDataProvider provider) {
        // The method acts at most once: when a cache is already installed, or when no provider is
        // given, the call does nothing.
        if (sharedClient.cache() != null || provider == null) {
            return;
        }

        OkHttpClient.Builder builder = sharedClient.newBuilder();

        // The interceptor is added only when HttpUtil reports that the 10 MB disk cache (10 * 1024
        // * 1024 bytes) was set up.
        if (HttpUtil.configureDiskCache(builder, provider, "api_client", CACHE_SIZE_MB * 1024 * 1024)) {
            builder.addInterceptor(new CachedResponseInterceptor(provider, CACHE_EXPIRE_SECONDS, CACHE_EXPIRE_STALE_SECONDS));
        }

        sharedClient = builder.build();
    }

    /**
     * Each call builds a new client from the current one, so interceptors accumulate in call
     * order, and calls created earlier keep the old client.
     */
    public static synchronized void addInterceptor(Interceptor interceptor) {
        OkHttpClient.Builder builder = sharedClient.newBuilder();
        builder.addInterceptor(interceptor);
        sharedClient = builder.build();
    }

    public static synchronized void addNetworkInterceptor(Interceptor interceptor) {
        OkHttpClient.Builder builder = sharedClient.newBuilder();
        builder.addNetworkInterceptor(interceptor);
        sharedClient = builder.build();
    }

    public ApiClient(String baseUrl, ResultType<? extends HttpError> errorType) {
        this.baseUrl = HttpUrl.parse(baseUrl);
        this.errorType = errorType;

        // The tag is the runtime class name, so all instances of one subclass share it, and
        // cancelAll cancels the calls of all of them.
        this.tag = this.getClass().getName();
        this.log = new LogHelper(this.tag);
    }

    public final AsyncTask cancelAll() {
        return HttpUtil.cancelCallsByTagAsync(sharedClient, tag);
    }

    @CallSuper
    protected <T> HttpResult<T> get(Path path, Auth auth, ResultType<T> type) throws Exception {
        return execute(buildRequest(path, auth).get().build(), type);
    }

    @CallSuper
    protected <T> HttpResult<T> post(Path path, RequestBody body, Auth auth, ResultType<T> type) throws Exception {
        return execute(buildRequest(path, auth).post(body).build(), type);
    }

    @CallSuper
    protected <T> HttpResult<T> put(Path path, RequestBody body, Auth auth, ResultType<T> type) throws Exception {
        return execute(buildRequest(path, auth).put(body).build(), type);
    }

    @CallSuper
    protected <T> HttpResult<T> delete(Path path, Auth auth, ResultType<T> type) throws Exception {
        return execute(buildRequest(path, auth).delete().build(), type);
    }

    private <T> HttpResult<T> execute(Request request, ResultType<T> type) throws Exception {
        // JSON bodies are compressed once, before the retry loop, so every attempt resends the
        // same compressed request.
        return executeWithRetries(compressIfJson(request), type, 0);
    }

    /**
     * With RETRY_LIMIT 3 a request runs at most four times: try 1 waits 0 ms, and tries 2 to 4
     * wait 1, 2 and 4 seconds. After try 4, tryNumber is 4, so a 5xx result is returned as is and
     * a retryable exception is rethrown.
     */
    private <T> HttpResult<T> executeWithRetries(Request request, ResultType<T> type, int tryNumber) throws Exception {
        // The loop condition acts only as a main-thread guard, because the method blocks; off the
        // UI thread it repeats only through the continue below.
        while (Looper.myLooper() != Looper.getMainLooper()) {
            if (tryNumber > 0) {
                // Exponential backoff: 1s, 2s, 4s...
                long backoff = ((1 << (tryNumber - 1)) * 1000);
                log.debug("Waiting " + backoff + "ms before retrying request");
                try {
                    Thread.sleep(backoff);
                } catch (java.lang.InterruptedException e) {
                    // The interrupt flag is restored before the nested InterruptedException is
                    // thrown, so callers up the stack can still see it.
                    Thread.currentThread().interrupt();
                    throw new InterruptedException(e);
                }
            }

            log.debug(String.format("Executing request (try %s of %s)", tryNumber + 1, RETRY_LIMIT + 1));
            ResultCallback<T> callback = new ResultCallback<>(type, errorType);
            // A fresh callback per try keeps the tries apart; the call runs on OkHttp's dispatcher
            // while this thread blocks in await.
            sharedClient.newCall(request).enqueue(callback);
            tryNumber++;

            try {
                HttpResult<T> result = callback.await();

                // 5xx responses arrive as HttpResult values, not exceptions, so they are retried
                // here by recursion, which restarts the loop with the higher tryNumber.
                if (result.code() >= 500) {
                    if (tryNumber <= RETRY_LIMIT) {
                        log.debug("Server responded with code " + result.code() + ", will retry...");
                        return executeWithRetries(request, type, tryNumber);
                    } else {
                        log.debug("Server responded with code " + result.code() + ". Retry limit reached.");
                    }
                } else {
                    verifyAuthorization(result.code());
                }

                return result;
            } catch (RetryableException e) {
                if (tryNumber <= RETRY_LIMIT) {
                    log.debug(e.getClass().getSimpleName() + " occurred while executing the request, will retry...");
                    continue;
                }

                log.debug(e.getClass().getSimpleName() + " occurred while executing the request. Retry limit reached.");
                throw e;
            } catch (Exception e) {
                log.debug(e.getClass().getSimpleName() + " occurred while executing the request.");
                throw e;
            }
        }

        throw new StateException("HTTP requests not permitted via main UI thread");
    }

    private static Request compressIfJson(Request request) {
        boolean shouldCompress = (request.body() instanceof JsonRequestBody);
        return shouldCompress ? HttpUtil.compressRequest(request) : request;
    }

    private Request.Builder buildRequest(Path path, Auth auth) throws Exception {
        Request.Builder requestBuilder = new Request.Builder();

        Map<String, String> headers = new HashMap<>();
        Map<String, String> tokens = new HashMap<>();
        // Both maps are filled only by the addHeaders hook; without an override the request gets
        // no extra headers and the path no extra tokens.
        addHeaders(headers, tokens);
        requestBuilder.headers(Headers.of(headers));

        // DEFAULT needs a non-empty string from the subclass, TOKEN sends the prepared value
        // verbatim, and NONE sends no Authorization header. header() replaces any Authorization
        // header set by addHeaders.
        if (auth.mode == Auth.AuthType.DEFAULT) {
            String authString = getAuthString();
            if (StringUtils.isEmpty(authString)) {
                throw new AuthException("Missing authentication string");
            }
            requestBuilder.header("Authorization", authString);
        } else if (auth.mode == Auth.AuthType.TOKEN) {
            requestBuilder.header("Authorization", auth.value);
        }

        // The hook's tokens are merged into the caller's Path object and overwrite any same-named
        // tokens already on it.
        path.addTokens(tokens);
        return requestBuilder.url(path.buildUrl(baseUrl)).tag(tag);
    }

    protected void addHeaders(Map<String, String> requestHeaders, Map<String, String> pathTokens) {
    }

    /**
     * Called for every Auth.Default request; throwing AuthException or returning an empty string
     * stops the request before it is sent.
     */
    protected abstract String getAuthString() throws AuthException;

    protected abstract void verifyAuthorization(int code);

    public static abstract class Exception extends java.lang.Exception {
        public Exception(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static class ParseException extends Exception {
        public ParseException(String message, java.lang.Exception e) {
            super(message, e);
        }
    }

    public static class AuthException extends Exception {
        public AuthException(String message) {
            super(message, null);
        }

        public AuthException(String message, IllegalArgumentException ex) {
            super(message, ex);
        }
    }

    public static class RequestCanceledException extends Exception {
        public RequestCanceledException() {
            super("Request canceled", null);
        }
    }

    public static class TimeoutException extends RetryableException {
        public TimeoutException(int timeoutSeconds) {
            super("Request timed out after " + timeoutSeconds + " seconds", null);
        }
    }

    public static class InterruptedException extends Exception {
        public InterruptedException(java.lang.InterruptedException ex) {
            super("Request thread interrupted", ex);
        }
    }

    public static class TransportException extends RetryableException {
        public TransportException(IOException ex) {
            super("Transport-level failure during request", ex);
        }
    }

    public static class MissingPathTokenException extends Exception {
        public MissingPathTokenException(IllegalArgumentException ex) {
            super("Request path contains undefined token(s)", ex);
        }
    }

    public static class StateException extends Exception {
        public StateException(String message) {
            super(message, null);
        }
    }

    public static abstract class RetryableException extends Exception {
        public RetryableException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
