package com.mivilin.rescuesdk.internal;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves the gateway host through the default DNS lookup.
 */
public class DnsHostResolver implements GeorouteResolver {

    @Override
    public String resolve() throws UnknownHostException {
        // Blocking DNS lookup; it throws UnknownHostException when the name does not resolve.
        return InetAddress.getByName("dc.gateway.example").getHostAddress();
    }
}
