package com.garnenex.registration.token.remote;

import com.garnenex.common.util.Maybe;
import com.garnenex.registration.data.model.TokenValidationResponse;

/**
 * Validates token against server
 */
public interface RemoteTokenValidator {
    /**
     * Attempts to validate the token against the server. If it is a valid token, the Maybe will
     * have the {@link TokenValidationResponse} object containing the token parameters, otherwise
     * it will be just {@code Maybe.nothing()}
     * @param token token to validate against the server
     * @return Maybe with the result of the validation attempt
     */
    Maybe<TokenValidationResponse> validate(String token);
}
