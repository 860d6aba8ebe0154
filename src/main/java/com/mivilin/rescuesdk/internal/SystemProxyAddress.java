/*
 * Reads the proxy from the http.proxyHost and http.proxyPort system properties; getPort throws
 * NumberFormatException when the port is unset or not numeric.
 */
package com.mivilin.rescuesdk.internal;

public class SystemProxyAddress implements ProxyAddress {

    @Override
    public String getHost() {
        return System.getProperty("http.proxyHost");
    }

    @Override
    public int getPort() {
        return Integer.parseInt(System.getProperty("http.proxyPort"));
    }
}
