package com.mivilin.rescuesdk.internal;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves the gateway host through the default DNS lookup.
 */
public class DnsHostResolver implements GeorouteResolver {

    /**
     * System property naming the georouting host; this machine when unset.
     */
    public static final String HOST_PROPERTY = "com.mivilin.rescuesdk.georouteHost";

    @Override
    public String resolve() throws UnknownHostException {
        // Blocking DNS lookup; it throws UnknownHostException when the name does not resolve.
        return InetAddress.getByName(System.getProperty(HOST_PROPERTY, "localhost")).getHostAddress();
    }
}
