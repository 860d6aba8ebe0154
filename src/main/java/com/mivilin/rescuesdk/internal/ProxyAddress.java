/*
 * Supplies the host and port that SocketProxySelector turns into a proxy.
 */
package com.mivilin.rescuesdk.internal;

public interface ProxyAddress {

    String getHost();

    int getPort();
}
