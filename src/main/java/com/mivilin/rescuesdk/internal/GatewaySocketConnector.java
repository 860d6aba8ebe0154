package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.slf4j.Logger;

/**
 * Connects to a gateway chosen by weight on port 443, keeping the chosen host for later attempts.
 */
public class GatewaySocketConnector implements GatewaySocketSource {

    private final Logger log = InternalLoggerFactory.getLogger(getClass());
    private SocketConnector socketFactory;
    private final List<Gateway> gateways;
    private final GatewaySelector selector;
    private String hostName;
    StreamConnection socket;

    public GatewaySocketConnector(SocketConnector socketFactory, List<Gateway> gateways, GatewaySelector selector) {
        this.socketFactory = socketFactory;
        this.gateways = gateways;
        this.selector = selector;
    }

    @Override
    public StreamConnection connect() throws ImageRuntimeException {
        connectSocket();
        return socket;
    }

    private String selectGateway() throws ImageCancelException {
        return selector.select(gateways).getHost();
    }

    private void connectSocket() throws ImageRuntimeException {
        try {
            // The same host is reused on reconnect until a failure clears it.
            if (hostName == null) {
                hostName = selectGateway();
            }

            socket = socketFactory.connect(hostName, GatewayConstants.DEFAULT_PORT);
            // The name marks this as the control socket.
            socket.setName("CONTROL");
        } catch (ImageCancelException e) {
            // Each failure clears the host so the next attempt chooses again.
            hostName = null;
            log.error("No available gateway found!");
            throw e;
        } catch (SSLPeerUnverifiedException e) {
            hostName = null;
            log.error("Failed to connect to gateway - invalid certificate: ", e);
            throw new ImageStateException();
        } catch (IOException e) {
            hostName = null;
            log.error("Failed to connect to gateway: ", e);
            throw new ImageRuntimeException();
        }
    }

    @Override
    public String getHostName() {
        // Null before the first connect and after a failed one.
        return hostName;
    }

    /**
     * Supplier of new connector instances that share one socket factory, gateway list and
     * selector.
     */
    public static class GatewaySocketFactory implements Supplier {

        private final SocketConnector socketFactory;
        private final List<Gateway> gateways;
        private final GatewaySelector selector;

        public GatewaySocketFactory(SocketConnector socketFactory, List<Gateway> gateways, GatewaySelector selector) {
            this.socketFactory = socketFactory;
            this.gateways = gateways;
            this.selector = selector;
        }

        public GatewaySocketSource create() {
            return new GatewaySocketConnector(this.socketFactory, this.gateways, this.selector);
        }

        @Override
        public Object get() {
            return create();
        }
    }
}
