package com.garnenex.registration.token.validation;

import com.garnenex.common.util.Maybe;
import com.garnenex.registration.data.model.TokenValidationResponse;

/**
 * Used to validate registration tokens
 */
public interface TokenValidator {
    /**
     * Validates the token.
     * @param token token to be validated
     * @return {@code Maybe} which has the {@link TokenValidationResponse} of the validation
     * attempt or {@code Maybe.nothing()} if the validation failed
     */
    Maybe<TokenValidationResponse> validate(String token);
}
