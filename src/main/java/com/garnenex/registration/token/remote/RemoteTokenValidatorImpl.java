/*
 * Checks a token with the server by requesting user/identify/{token} without authentication. A
 * successful response body is returned with the token copied into it. An empty token, an
 * unsuccessful result or an ApiClient.Exception all yield Maybe.nothing(), and the exception is
 * logged rather than thrown.
 */
package com.garnenex.registration.token.remote;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.base.util.Logger;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.registration.data.model.TokenValidationResponse;

/**
 * Validates tokens against the server
 */
public final class RemoteTokenValidatorImpl
        extends ConsentApiClient
        implements RemoteTokenValidator {

    /** 
     * Create RemoteTokenValidator for the given context 
     */
    public RemoteTokenValidatorImpl(Context context) {
        super(context);
    }

    @Override
    public Maybe<TokenValidationResponse> validate(String token) {
        Maybe<TokenValidationResponse> result = Maybe.nothing();
        if (StringUtils.notEmpty(token)) {
            Path path = new Path("user/identify/{token}").addToken("token", token);
            try {
                HttpResult<TokenValidationResponse> apiResult =
                        get(path, Auth.None, ResultType.single(TokenValidationResponse.class));
                if (apiResult.isSuccess()) {
                    TokenValidationResponse response = apiResult.body();
                    // Tags the response with the token that was sent, so callers get it back
                    // alongside the server's parameters.
                    response.token = token;
                    result = Maybe.just(response);
                }
            } catch (ApiClient.Exception e) {
                Logger.getInstance().logError("Failed to validate token", e);
            }
        }
        return result;
    }
}
