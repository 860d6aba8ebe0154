/*
 * JSON shape returned when a registration token is validated, holding the user's email and two
 * flags; unknown keys are ignored at both levels.
 */
package com.garnenex.registration.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenValidationResponse {

    @JsonProperty("user")
    public TokenValidationUser user;

    /**
     * Has no JsonProperty, so Jackson maps it under its field name, token.
     */
    public String token;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TokenValidationUser {

        @JsonProperty("email")
        public String email;

        @JsonProperty("password")
        public boolean password = false;

        @JsonProperty("edit_email")
        public boolean editEmail = false;
    }
}
