/*
 * Describes how ApiClient.buildRequest fills the Authorization header. Default asks the subclass
 * for its string, None sends nothing, and the factory methods return a TOKEN-mode Auth whose value
 * is sent exactly as given.
 */
package com.garnenex.common.api;

import com.garnenex.common.api.util.HttpUtil;
import com.garnenex.common.util.StringUtils;

public final class Auth {
    public static Auth Default = new Auth(AuthType.DEFAULT);
    public static Auth None = new Auth(AuthType.NONE);

    public static Auth Token(String value) throws ApiClient.AuthException {
        if (StringUtils.isEmpty(value))
            throw new ApiClient.AuthException("API key value can't be empty");

        return new Auth(value);
    }

    /**
     * OAuth and Basic differ only in how HttpUtil formats the header value; after that they behave
     * like Token.
     */
    public static Auth OAuth(String token) throws ApiClient.AuthException {
        return new Auth(HttpUtil.getAuthStringOAuth(token));
    }

    public static Auth Basic(String username, String password) throws ApiClient.AuthException {
        return new Auth(HttpUtil.getAuthStringBasic(username, password));
    }

    final String value;
    /**
     * Holds one of the AuthType constants; value is null except in TOKEN mode.
     */
    final int mode;

    private Auth(int mode) {
        this.mode = mode;
        this.value = null;
    }

    private Auth(String value) {
        this.mode = AuthType.TOKEN;
        this.value = value;
    }

    static final class AuthType {
        static final int NONE = 1;
        static final int DEFAULT = 2;
        static final int TOKEN = 3;

        private static final int[] modes = {NONE, DEFAULT, TOKEN};

        protected AuthType() {
        }
    }
}
