/*
 * OkHttp proxy authenticator that answers a proxy challenge by retrying the request with Basic
 * credentials from a CredentialSource. Returning null tells OkHttp to stop, which happens when
 * credentials are missing or when the rejected request already carried them.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.slf4j.Logger;

public class ProxyAuthenticator implements Authenticator
{
    private final Logger logger = ExternalLoggerFactory.getLogger(ProxyAuthenticator.class);
    private final CredentialSource credentials;

    /**
     * Constructor for proxy authentication handler.
     *
     * @param credentialSource Provides credentials to authenticate.
     */
    public ProxyAuthenticator(CredentialSource credentialSource)
    {
        this.credentials = credentialSource;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException
    {
        // A Proxy-Authorization header on the challenged request means credentials were already
        // sent and rejected, and retrying would only meet the same challenge again.
        if (response.request().header("Proxy-Authorization") != null)
        {
            logger.error("Authentication failed. Give up; we have already failed to authenticate.");
            return null; // Give up, we've already failed to authenticate.
        }
        String username = credentials.getUser();
        String password = credentials.getPassword();
        // Both parts are required; a null user or password ends the attempt instead of sending
        // partial credentials.
        if (username != null && password != null)
        {
            String credential = Credentials.basic(username, password);
            return response.request().newBuilder()
                    .header("Proxy-Authorization", credential)
                    .build();
        }
        else
        {
            logger.error("Authentication failed. Failed to get credential so give up");
            return null;
        }
    }
}
