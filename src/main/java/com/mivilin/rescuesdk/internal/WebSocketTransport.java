/*
 * Transport over an OkHttp WebSocket. connect creates the socket and wires its callbacks. Open
 * sets the flag and notifies the connection listener. Failure clears the flag and reports the
 * cause, and close clears it silently. Binary messages reach the buffer listener as ByteBuffers.
 * send and disconnect use the socket that connect creates, so connect has to be called first.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketTransport implements Transport {

    private static final int CLOSE_CODE = 1001;
    private static final String CLOSE_REASON = "Expected close";
    private final OkHttpClient client;
    private final Request.Builder requestBuilder;
    private WebSocket socket;
    private ConnectionListener connectionListener;
    private boolean open;
    private ByteBufferListener listener;

    @Inject
    public WebSocketTransport(OkHttpClient client, Request.Builder requestBuilder) {
        this.client = client;
        this.requestBuilder = requestBuilder;
    }

    @Override
    public void connect(String endpoint, ConnectionListener listener) {
        // Kept in a field because the socket callbacks read it later, after connect returns.
        this.connectionListener = listener;
        socket = client.newWebSocket(requestBuilder.url(endpoint).build(), new WebSocketListener() {

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open = true;
                connectionListener.onOpen(WebSocketTransport.this);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Messages that arrive before setListener are dropped, and text frames never reach
                // here because only the ByteString overload is overridden.
                if (WebSocketTransport.this.listener != null) {
                    WebSocketTransport.this.listener.onBuffer(bytes.asByteBuffer());
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                open = false;
                connectionListener.onFailure(t);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // A close started by the peer only clears the flag; the connection listener is not
                // told.
                open = false;
            }
        });
    }

    @Override
    public void send(byte[] bytes) {

        // socket is assigned only in connect, so calling this earlier throws NullPointerException.
        socket.send(ByteString.of(bytes));
    }

    @Override
    public void setListener(ByteBufferListener listener) {

        this.listener = listener;
    }

    @Override
    public void disconnect() {
        // The flag is cleared before the close is requested, so isOpen reports false at once,
        // while the close handshake is still running.
        open = false;
        socket.close(CLOSE_CODE, CLOSE_REASON);
    }

    @Override
    public boolean isOpen() {
        return open;
    }
}
