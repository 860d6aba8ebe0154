/*
 * Builds an ApiServiceFactory bound to a given base URL.
 */
package com.mivilin.rescuesdk.internal;

public interface ApiFactory
{
    ApiServiceFactory forUrl(String detailsEndpoint);
}
