package com.garnenex.base.error;

import com.garnenex.common.util.Maybe;

/**
 * A new line number for the device, with the verification code of the SMS check when there is
 * one; VerificationRequestBody writes it.
 */
public final class PhoneNumberUpdateRequest {
    public final String lineNumberOverride;
    public final Maybe<String> verificationCode;

    public PhoneNumberUpdateRequest(String lineNumberOverride, Maybe<String> verificationCode) {
        this.lineNumberOverride = lineNumberOverride;
        this.verificationCode = verificationCode;
    }
}
