package com.garnenex.verify.request.api;

/**
 * The number a verification code is sent to, with its country. PhoneNumberRequestBody writes it
 * as {"country_iso": ..., "phone_number": ...}.
 */
public final class PhoneNumberRequest {
    public final String countryIso;
    public final String phoneNumber;

    public PhoneNumberRequest(String countryIso, String phoneNumber) {
        this.countryIso = countryIso;
        this.phoneNumber = phoneNumber;
    }
}
