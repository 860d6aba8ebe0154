/*
 * Runs a short chat handshake on an executor and reports disconnection. start reads protocol lines
 * up to the first empty line and writes an OK reply. Unless the connection is already disposed, it
 * then registers a one-shot disconnect listener that dispatches ChatDisconnectedEvent and
 * ControlEvent, and flushes pending transport output. Disposal instead registers a one-shot
 * listener that calls notifyListeners, disconnects the transport and sets closed. That makes any
 * later closeOnce do nothing.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.chat.event.ChatDisconnectedEvent;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.Executor;

/**
 * <tt>ChatConnection</tt> owns the protocol infrastructure of a chat connection. When started it reads the
 * incoming headers up to the first empty line, answers with an OK message, and reports a
 * {@link ChatDisconnectedEvent} once the channel session disconnects.
 *
 * <tt>ChatConnection</tt> is a {@link com.mivilin.rescuesdk.internal.StartableSubsystem}.
 */
public class ChatConnection extends DisposableBase implements StartableSubsystem {
    private final Executor executor;
    private final EventDispatcher dispatcher;
    private final ChannelSession transport;
    private final Connection protocol;

    public ChatConnection(final Executor executor, final EventDispatcher dispatcher,
                          final Connection protocol, final ChannelSession transport) {
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.transport = transport;
        this.protocol = protocol;
    }


    @Override
    public void start() {
        // All handshake I/O runs off the caller's thread, in this order: headers are consumed
        // before the reply is written.
        executor.execute(() -> {
            try {
                drainHeaders();
                writeReady();
                closeOnce();
            } catch (IOException e) {
                // an I/O failure ends the handshake silently
            }
        });
    }

    @Override
    protected synchronized void onDispose() {
        transport.addDisconnectListener(new Subsystem.DisconnectListener() {
            @Override
            public void onDisconnected() {
                // Each listener removes itself first so it runs once even if the transport reports
                // disconnection again.
                transport.removeDisconnectListener(this);
                notifyListeners();
            }
        });
        transport.disconnect();
        closed = true;
    }

    /**
     * Guarded by this object's lock and set only by onDispose.
     */
    private boolean closed;


    /**
     * Synchronized with onDispose so both read and write closed under the same lock.
     */
    final synchronized void closeOnce() throws IOException {
        if (!closed) {
            transport.addDisconnectListener(new Subsystem.DisconnectListener() {
                @Override
                public void onDisconnected() {
                    transport.removeDisconnectListener(this);
                    dispatcher.dispatch(new ChatDisconnectedEvent());
                    dispatcher.dispatch(new ControlEvent());
                }
            });


            transport.flushPending();
        }
    }

    final void writeReady() throws IOException {
        OutputStreamWriter writer = protocol.getWriter();
        // The reply is OK followed by three newline characters.
        writer.write("OK\n\n\n");
        writer.flush();
    }

    /**
     * Stops at an empty line, or when readLine returns null at end of stream; header text is
     * discarded.
     */
    final void drainHeaders() throws IOException {
        String line;
        while ((line = protocol.getSession().readLine()) != null && !line.isEmpty());
    }
}
