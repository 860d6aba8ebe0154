/*
 * Screens registration tokens locally before any network call. A token must be non-empty, start
 * with an allowed prefix and pass an alternating-weight checksum over its remaining characters.
 * Only then is it sent to the remote validator, whose result is returned; otherwise the result is
 * Maybe.nothing().
 */
package com.garnenex.registration.token.validation;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.registration.data.model.TokenValidationResponse;
import com.garnenex.registration.token.remote.RemoteTokenValidator;

/**
 * Performs client-side prefix and checksum validation before delegating the token to
 * {@link RemoteTokenValidator} to be verified against the server
 */
public final class ChecksumTokenValidator implements TokenValidator {
    /**
     * Removing I, O, 1 and 0 leaves 32 characters, which is also the checksum's modulus.
     */
    private static final String ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".replaceAll("[IO10]", "");
    private static final String[] PREFIXES = {"Q", "Z"};

    private RemoteTokenValidator remoteValidator;

    public ChecksumTokenValidator(RemoteTokenValidator remoteValidator) {
        this.remoteValidator = remoteValidator;
    }

    @Override
    public Maybe<TokenValidationResponse> validate(String token) {
        Maybe<TokenValidationResponse> result = Maybe.nothing();
        if (StringUtils.notEmpty(token)) {
            boolean matchesPrefix = false;
            for (String prefix : PREFIXES) {
                if (token.startsWith(prefix)) {
                    matchesPrefix = true;
                    break;
                }
            }
            boolean checksumIsValid = false;
            if (matchesPrefix) {
                String toChecksum = new StringBuilder(new String(token.substring(1).toCharArray()))
                        .reverse()
                        .toString();
                // The prefix is dropped and the rest reversed, but computeChecksum walks backward,
                // so weights 1, 2, 1, ... follow the original order. For "QB9", B (index 1) adds
                // 1, and 9 (index 31) doubled is 62, adding 1 + 30 = 31. The sum is 32, and 32 %
                // 32 == 0, so the server is asked.
                checksumIsValid = computeChecksum(toChecksum, 1) % ALPHABET.length() == 0;
            }
            if (checksumIsValid) {
                result = remoteValidator.validate(token);
            }
        }
        return result;
    }

    private static int computeChecksum(String token, int multiplier) {
        int sum = 0;
        for (int i = token.length() - 1; i >= 0; i--) {
            int next = ALPHABET.indexOf(token.charAt(i));
            // Characters outside the alphabet, such as lowercase letters, add nothing and leave
            // the weight unchanged.
            if (next != -1) {
                int x = next * multiplier;
                multiplier = multiplier == 2 ? 1 : 2;
                sum += x / ALPHABET.length() + x % ALPHABET.length();
            }
        }
        return sum;
    }
}
