/*
 * Creates a socket for a virtual host and remote port, given a proxy address.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;

public interface SocketCreator {
    Socket createSocket(String virtualHost, int remotePort, SocketAddress proxyAddress) throws IOException;
}
