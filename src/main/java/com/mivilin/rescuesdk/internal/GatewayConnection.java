package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * Control connection to a gateway. It runs the receiver thread and heartbeat and answers socket
 * requests.
 */
public class GatewayConnection extends DisposableBase implements GatewaySession {

    /**
     * Sent once during disconnect, before the channel is closed.
     */
    private static final String REBOOT_COMMAND = "REBOOT:0\nQUIT\n";
    private static final String PING_COMMAND = "PING\n";
    private static final long HEARTBEAT_INTERVAL_MS = TimeUnit.SECONDS.toMillis(20);
    private static final int CHAIN_READ_BUFFER_SIZE = 8192;
    protected GatewayReceiver receiver;
    private final Logger log = InternalLoggerFactory.getLogger(getClass());
    private GatewayChannel channel;
    private EventDispatcher dispatcher;
    private SocketRequestHandler connector;
    private Reconnector sessionCallback;
    private LineReader reader;
    private HeartbeatTask heartbeat;
    /**
     * Volatile because it is read from the receiver and heartbeat threads. It stays true once set.
     */
    private volatile boolean disconnecting;

    public GatewayConnection(GatewayChannel channel, EventDispatcher dispatcher, SocketRequestHandler connector, Reconnector sessionCallback) {
        this.channel = channel;
        this.dispatcher = dispatcher;
        this.connector = connector;
        this.sessionCallback = sessionCallback;
    }

    @Override
    protected void onDispose() {
        log.debug("Gateway disconnecting started.");
        disconnecting = true;
        dispatcher.dispatch(new GatewayDisconnectingEvent());
        // Final cleanup waits until the data connector reports it has disconnected. The listener
        // removes itself so it runs only once.
        connector.addDisconnectListener(new DisconnectListener() {
            @Override
            public void onDisconnected() {
                connector.removeDisconnectListener(this);
                finishDisconnect();
            }
        });
        connector.disconnect();
    }

    @Override
    public boolean isActive() {
        // Returns true once disposal has begun, not while the connection is open.
        return disconnecting;
    }

    private synchronized void finishDisconnect() {
        if (!channel.isClosed()) {
            try {
                // Write failures are ignored here because the channel is closed right after in any
                // case.
                channel.write(REBOOT_COMMAND);
            } catch (IOException ignored) {
            }
        }

        channel.close();
        log.debug("Gateway disconnecting finished.");
        notifyListeners();
    }

    @Override
    public synchronized void connect() throws ImageRuntimeException {
        // Throws if no gateway can be reached or login fails, so no receiver or heartbeat is
        // started then.
        channel.open();
        reader = channel.getReader();
        receiver = new GatewayReceiver(reader, this);
        receiver.start();
        heartbeat = new HeartbeatTask(HEARTBEAT_INTERVAL_MS, this);
        heartbeat.start();

        // If dispose began while connecting, no connected event is sent and pending retries are
        // not cancelled.
        if (!disconnecting) {
            dispatcher.dispatch(new GatewayConnectedEvent());
            sessionCallback.cancel();
        }
    }

    private void handleRawSslSocketRequest(String packet) throws IOException {
        SocketRequest request = new SocketRequest();
        request.hostName = channel.getAddress();
        // 14 is the length of the packet prefix before the target. The same applies to 12 in the
        // data-socket handler.
        request.hostTarget = packet.substring(14);
        // The packet body is read line by line in order. Lines not needed here must still be
        // consumed to stay aligned.
        reader.readLine();
        request.clientToken = reader.readLine();
        reader.readLine();
        int chainLen = Integer.parseInt(reader.readLine());
        if (chainLen > 0) {
            request.secure = true;
            // The chain bytes are read and thrown away so the next packet starts at the right
            // place.
            skipChain(chainLen);
        }
        log.debug("Opening raw ssl socket to web service gateway connection id: {}).", request.clientToken);
        connector.handle(request);
    }

    private void skipChain(int length) throws IOException {
        // Reads in pieces of at most 8192 bytes. For example, 10000 bytes are read as 8192 and
        // then 1808.
        byte[] chainBytes = new byte[Math.min(length, CHAIN_READ_BUFFER_SIZE)];
        int remaining = length;
        while (remaining > 0) {
            int count = Math.min(remaining, chainBytes.length);
            if (count < chainBytes.length) {
                chainBytes = new byte[count];
            }
            // Assumes each read fills the whole buffer; remaining counts the requested size, not
            // the bytes actually read.
            reader.read(chainBytes);
            remaining -= count;
        }
    }

    private void handleDataSocketRequest(String packet) throws IOException {
        SocketRequest request = new SocketRequest();
        request.hostName = channel.getAddress();
        request.hostTarget = packet.substring(12);
        reader.readLine();
        request.clientToken = reader.readLine();
        connector.handle(request);
    }

    @Override
    public void onHeartbeatTimeout() {
        channel.close();
    }

    @Override
    public void onPingDue() {
        try {
            channel.write(PING_COMMAND);
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onPacket(TypedMessage packet) throws IOException {
        switch (packet.getType()) {
            case PONG:
                // The heartbeat is null until connect has started it.
                if (heartbeat != null) {
                    heartbeat.acknowledge();
                }
                break;
            case REQRAWSSLSOCK:
                handleRawSslSocketRequest(packet.getValue());
                break;
            case REQDATASOCK:
                handleDataSocketRequest(packet.getValue());
                break;
            case TIMEOUT:
                dispatcher.dispatch(new GatewayTimeoutEvent());
                disconnect();
                break;
            case GWFULL:
                // Only switches to another gateway for the next open; the current channel stays as
                // it is.
                channel.onGatewayFull();
                break;
            default:
                log.debug("Unhandled web service control packet: {}", packet.getValue());
                break;
        }
    }

    @Override
    public void onConnectionLost() {
        if (heartbeat != null) {
            heartbeat.cancel();
        }
        // A drop that comes from a deliberate disconnect is not retried.
        if (!disconnecting) {
            sessionCallback.scheduleRetry();
        }
    }
}
