/*
 * Base for HTTP clients of the consent service. It builds auth and common headers from a
 * ConsentApiClientConfig and wraps each get, post, put and delete from ApiClient. When a failed
 * call carries a ConsentsError, the wrapper first applies the pending consents and shows a notice,
 * then hands the caller a ServerCoreError in its place. Subclasses that send requests through
 * these four methods get this handling without checking for it. The Context given at construction
 * is kept only for building ConsentHandler.
 */
package com.garnenex.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.api.data.model.ConsentsError;
import com.garnenex.api.data.model.ServerCoreError;
import com.garnenex.api.data.model.ServerCoreErrorObjectMapper;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.api.util.HttpUtil;
import com.garnenex.common.util.StringUtils;
import com.garnenex.gdpr.handler.ConsentHandler;

import java.util.Map;

import okhttp3.RequestBody;

abstract public class ConsentApiClient extends ApiClient {

    private final ConsentApiClientConfig config;
    private final Context context;

    /**
     * Create an instance using provided {@link android.content.Context context} and the default
     * {@link ConsentApiConfigImpl configuration}.
     */
    public ConsentApiClient(Context context) {
        // Goes through the private config constructor, which supplies the default error result
        // type.
        this(ConsentApiConfigImpl.create(context), context);
    }

    /**
     * Lets a subclass choose how error bodies are parsed; the consent interception below only
     * triggers if that type yields a ConsentsError.
     */
    public ConsentApiClient(Context context, ResultType<? extends HttpError> errorType) {
        this(context, ConsentApiConfigImpl.create(context), errorType);
    }

    private ConsentApiClient(ConsentApiClientConfig config, Context context) {
        // Default error parsing is a single HttpError read through ServerCoreErrorObjectMapper.
        this(context, config, ResultType.single(HttpError.class, ServerCoreErrorObjectMapper.getInstance()));
    }

    private ConsentApiClient(Context context, ConsentApiClientConfig config, ResultType<? extends HttpError> errorType) {
        // The base URL is read from the config once, here, and handed to ApiClient.
        super(config.getBaseUrl(), errorType);
        this.config = config;
        this.context = context;
    }

    @NonNull
    @Override
    protected final String getAuthString() throws AuthException {
        final String apiKey = config.getApiKey();
        // An empty API key raises AuthException instead of producing an OAuth auth string.
        if (StringUtils.isEmpty(apiKey)) throw new AuthException("API key value can't be empty");
        return HttpUtil.getAuthStringOAuth(apiKey);
    }

    @Override
    protected final void addHeaders(Map<String, String> header, Map<String, String> query) {
        header.put("Accept", "application/json");
        header.put("Accept-Language", config.getLanguage());
        // The device id is sent as a query parameter on each request, not as a header.
        query.put("device_id", config.getDeviceId());
    }

    @Override
    protected final <T> HttpResult<T> post(Path path, RequestBody requestBody, Auth auth, ResultType<T> resultType) throws Exception {
        HttpResult result = super.post(path, requestBody, auth, resultType);
        // Only failed results are examined; a failure whose error is not a ConsentsError is
        // returned unchanged.
        if (!result.isSuccess()) {
            if (result.error() instanceof ConsentsError) {
                handleConsents((ConsentsError) result.error());
                // The replacement keeps the HTTP code and elapsed time but swaps the error, so
                // callers see a plain ServerCoreError rather than the consent payload.
                return new HttpResult(result.code(), result.elapsedMillis(), new ServerCoreError("Pending consents"));
            }
        }
        return result;
    }

    /**
     * Same consent interception as post, applied to PUT.
     */
    @Override
    protected final <T> HttpResult<T> put(Path path, RequestBody body, Auth auth, ResultType<T> resultType) throws Exception {
        HttpResult result = super.put(path, body, auth, resultType);
        if (!result.isSuccess()) {
            if (result.error() instanceof ConsentsError) {
                handleConsents((ConsentsError) result.error());
                return new HttpResult(result.code(), result.elapsedMillis(), new ServerCoreError("Pending consents"));
            }
        }
        return result;
    }

    /**
     * Same consent interception, applied to GET.
     */
    @Override
    protected final <T> HttpResult<T> get(Path path, Auth auth, ResultType<T> resultType) throws Exception {
        HttpResult result = super.get(path, auth, resultType);
        if (!result.isSuccess()) {
            if (result.error() instanceof ConsentsError) {
                handleConsents((ConsentsError) result.error());
                return new HttpResult(result.code(), result.elapsedMillis(), new ServerCoreError("Pending Consents"));
            }
        }
        return result;
    }

    /**
     * Same consent interception, applied to DELETE.
     */
    @Override
    protected final <T> HttpResult<T> delete(Path path, Auth auth, ResultType<T> resultType) throws Exception {
        HttpResult result = super.delete(path, auth, resultType);
        if (!result.isSuccess()) {
            if (result.error() instanceof ConsentsError) {
                handleConsents((ConsentsError) result.error());
                return new HttpResult(result.code(), result.elapsedMillis(), new ServerCoreError("Pending Consents"));
            }
        }
        return result;
    }

    private void handleConsents(ConsentsError consentsError) {
        // A new ConsentHandler is built for each failure; pending consents are applied first, then
        // the notice is shown if needed.
        ConsentHandler consentHandler = new ConsentHandler(context);
        consentHandler.applyConsents(consentsError.getPendingConsents());
        consentHandler.showNoticeIfNeeded(context);
    }

    /**
     * Every status is accepted here without any action.
     */
    @Override
    protected void verifyAuthorization(int status) {

    }

    /**
     * Supplies the values this client reads for its base URL, auth and headers;
     * ConsentApiConfigImpl is the default implementation.
     */
    public interface ConsentApiClientConfig {

        String getBaseUrl();

        @NonNull
        String getDeviceId();

        @NonNull
        String getApiKey();

        @NonNull
        String getLanguage();
    }
}
