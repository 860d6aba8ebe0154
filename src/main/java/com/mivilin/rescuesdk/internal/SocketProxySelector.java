package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;

public class SocketProxySelector extends ProxySelector {

    private final Logger logger;
    private final ProxySelector defaultSelector;
    private final ProxyAddress proxyAddress;

    public SocketProxySelector(ProxySelector delegate, ProxyAddress proxyAddress) {
        logger = ExternalLoggerFactory.getLogger(SocketProxySelector.class);
        this.defaultSelector = delegate;
        this.proxyAddress = proxyAddress;
    }

    public List<Proxy> select(URI uri) {
        if (("socket").equalsIgnoreCase(uri.getScheme())) {
            List<Proxy> proxies = new ArrayList<Proxy>();
            Proxy socksProxy = getSocksProxy();
            if (socksProxy != null) {
                proxies.add(socksProxy);
            }
            // NO_PROXY always comes last, so a direct connection is tried after the configured
            // proxy fails, or on its own when no proxy could be built.
            proxies.add(Proxy.NO_PROXY);

            return proxies;
        }

        return defaultSelector.select(uri);
    }

    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        if (("socket").equalsIgnoreCase(uri.getScheme())) {
            logger.error(String.format(Locale.US, "connectFailed to %s, using: %s with exception: %s",
                    uri, sa, ioe));
        } else {
            defaultSelector.connectFailed(uri, sa, ioe);
        }
    }

    private Proxy getSocksProxy() {
        try {
            String proxyHost = proxyAddress.getHost();
            int proxyPort = proxyAddress.getPort();
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
        } catch (Exception e) {
            return null;
        }
    }
}
