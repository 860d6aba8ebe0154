package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.net.SocketFactory;

import org.slf4j.Logger;

public class ProxyingSocketFactory extends SocketFactory {

    private final Logger logger;
    private final ProxySelector proxySelector;
    private final ProxyCredentials proxyCredentials;

    public ProxyingSocketFactory(ProxySelector proxySelector, ProxyCredentials proxyCredentials) {
        logger = ExternalLoggerFactory.getLogger(ProxyingSocketFactory.class);
        this.proxySelector = proxySelector;
        this.proxyCredentials = proxyCredentials;
    }

    @Override
    public Socket createSocket(String host, int port)
            throws IOException, UnknownHostException {
        // InetSocketAddress(0) is the wildcard address with port 0, so the system picks the local
        // interface and an ephemeral port.
        return createSocketViaProxies(host, port, new InetSocketAddress(0));
    }

    @Override
    public Socket createSocket(InetAddress address, int port)
            throws IOException {
        // getHostName may perform a reverse lookup when address was built from a raw IP, and the
        // resulting name is what reaches the selector and the proxy.
        return createSocketViaProxies(address.getHostName(), port, new InetSocketAddress(0));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return createSocketViaProxies(host, port, new InetSocketAddress(localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return createSocketViaProxies(host.getHostName(), port, new InetSocketAddress(localHost, localPort));
    }

    private Socket createSocketViaProxies(String host, int port, SocketAddress localSocketAddress)
            throws IOException {
        String absoluteURI = String.format(Locale.US, "socket://%s:%d", host, port);
        try {
            URI uri = new URI(absoluteURI);

            for (Proxy proxy : proxySelector.select(uri)) {
                try {
                    // Return first connect success
                    return connectThroughProxy(host, port, localSocketAddress, proxy);
                } catch (IOException e) {
                    if (proxy.type() != Proxy.Type.DIRECT) {
                        // Proxy failed - notify the proxy selector
                        proxySelector.connectFailed(uri, proxy.address(), e);
                    } else {
                        // Direct access failed
                        logger.error(
                                String.format(Locale.US, "Direct socket creation failed to %s with %s", uri, e));
                    }
                }
            }
        } catch (URISyntaxException e) {
            logger.error("createSocket failed: " + e);
        }
        // Reached when the selector returns no proxies, when every attempt fails, or when the URI
        // cannot be parsed. The individual causes are only logged or passed to connectFailed, not
        // chained onto this exception.
        throw new SocketException("Failed to create socket.");
    }

    private Socket connectThroughProxy(String host, int port, SocketAddress localSocketAddress, Proxy proxy) throws IOException {
        logger.debug(String.format(Locale.US, "Trying connecting socket (%s:%s) with proxy: %s", host, port, proxy));
        Socket socket;
        if (proxy.type() == Proxy.Type.HTTP) {
            InetSocketAddress proxyAddress = (InetSocketAddress) proxy.address();
            // The cast holds because every public variant builds an InetSocketAddress.
            InetSocketAddress localAddress = (InetSocketAddress) localSocketAddress;
            socket = new Socket(proxyAddress.getHostName(), proxyAddress.getPort(), localAddress.getAddress(), localAddress.getPort());
            proxyCredentials.openTunnel(socket, host, port);
        } else {
            socket = new Socket(proxy);
            socket.bind(localSocketAddress);
            socket.connect(new InetSocketAddress(host, port));
        }
        logger.debug(String.format(Locale.US, "Socket (%s:%s) connected with proxy: %s", host, port, proxy));
        return socket;
    }
}
