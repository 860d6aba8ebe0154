/*
 * Runs one remote view session. start hands a StartCallback to the result handler, and its onPause
 * schedules ReceiveLoop on the executor. If reading the options fails, ReceiveLoop stops the
 * encoder, closes the connection and notifies listeners. If it succeeds, ReceiveLoop reports
 * start, registers a one-shot disconnect handler that stops the encoder and reports stop, flushes
 * pending packets, marks the client as foreground, pauses when autoPause is set and passes the
 * options to the encoder. pause and resume change the encoder on the executor and send a paused or
 * resumed message through the packet sink.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Provider;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.io.IOException;
import java.util.concurrent.Executor;

import org.slf4j.Logger;

/*
 * Streaming client for remote screen viewing
 */
public class RemoteViewClientImpl extends DisposableBase implements RemoteViewClient {

    protected EventDispatcher eventDispatcher;
    /**
     * Package-visible so StartCallback can send the denial request through it.
     */
    final NegotiationStep channel;
    /**
     * Package-visible so StartCallback can close it after denying access.
     */
    Connection connection;

    private final PacketSession sender;
    private PacketSink transport;
    private final CaptureLoop encoder;
    private final StreamingListener callbacks;
    /**
     * Set from the factory's asynchronous flag; when true, the client pauses right after the
     * receive loop starts streaming.
     */
    private final boolean autoPause;
    private final Logger logger = ExternalLoggerFactory.getLogger(getClass());
    /**
     * Package-visible so StartCallback can schedule the receive loop on it.
     */
    Executor executor;
    private final ResultHandler pauseSource;
    /**
     * get() is called again on each use, and a null result skips that step.
     */
    private Provider<ActivityLifecycleListener> statsProvider;

    public RemoteViewClientImpl(Executor executor, EventDispatcher eventDispatcher,
                            final Provider<ActivityLifecycleListener> statsProvider,
                            final NegotiationStep channel,
                            final StreamingListener callbacks,
                            ResultHandler mediaServerInitializer,
                            final CaptureLoop encoder,
                            final Connection connection,
                            final PacketSession sender,
                            final boolean autoPause,
                            final PacketSink transport) {

        this.pauseSource = mediaServerInitializer;
        this.connection = connection;
        this.executor = executor;
        this.eventDispatcher = eventDispatcher;
        this.channel = channel;
        this.sender = sender;
        this.transport = transport;
        this.encoder = encoder;
        this.callbacks = callbacks;
        this.statsProvider = statsProvider;

        // register as listener for activity lifecycle changes
        ActivityLifecycleListener statsListener = statsProvider.get();
        if (statsListener != null) {
            // Removed only in releaseStats, which runs after a failed options read or on
            // disconnect after streaming began.
            statsListener.addListener(this);
        }
        this.autoPause = autoPause;

        // Every capture callback from the encoder leads to this client's disconnect(), through
        // IdleCallbackAdapter.
        encoder.setCallback(IdleCallbackAdapter.of(this));
    }

    @Override
    public void onDispose() {

        // Added before disconnect() so the disconnection is observed; it removes itself first so
        // it runs once, then notifies listeners.
        sender.addDisconnectListener(new DisconnectListener() {

            @Override
            public void onDisconnected() {

                sender.removeDisconnectListener(this);

                notifyListeners();
            }
        });

        sender.disconnect();
    }

    @Override
    public void start() {

        // StartCallback.onPause schedules ReceiveLoop, while its onResume schedules a different
        // start task instead.
        pauseSource.handle(new StartCallback(this));
    }

    @Override
    public void pause() {

        // Pause runs the encoder's start(), which makes the capture loop wait; resume below runs
        // its pause(), which signals the loop on. Those names are the reverse of their effects.
        executor.execute(StartRunnable.create(encoder));

        // The encoder change is only queued, so the listener call and the paused message may both
        // happen before it takes effect.
        callbacks.onPause(this);

        notifyPaused();
    }

    protected void notifyPaused() {
        transport.send(new VideoPausedMessage());
    }

    @Override
    public void resume() {

        // Same order as pause: the encoder call is queued, then the listener and the peer are
        // told.
        executor.execute(encoder::pause);

        callbacks.onResume(this);

        notifyResumed();
    }

    private void notifyResumed() {
        transport.send(new VideoResumedMessage());
    }

    @Override
    public void onDisconnected() {

        // Background and foreground messages are sent only while the encoder is available.
        if (encoder.isAvailable()) {
            notifyBackground();
        }
    }

    private void notifyBackground() {
        transport.send(new AppBackgroundMessage());
    }

    @Override
    public void onConnected() {

        if (encoder.isAvailable()) {
            notifyForeground();
        }
    }

    private void notifyForeground() {
        transport.send(new AppForegroundMessage());
    }

    @Override
    public final void stop() {
        logger.debug(InvocationDescriber.describeInvocation(this, "RemoteViewClient.stop()"));
        // Only logs and queues ServiceStopRunnable; the stop work itself runs on the executor.
        executor.execute(ServiceStopRunnable.create(this));
    }

    private void releaseStats() {

        // remove activity lifecycle listener that can still hold invalid
        // references otherwise
        ActivityLifecycleListener statsListener = statsProvider.get();
        if (statsListener != null) {
            statsListener.removeListener(RemoteViewClientImpl.this);
        }
    }

    private void acquireStats() {

        ActivityLifecycleListener statsListener = statsProvider.get();
        if (statsListener != null) {

            // Reached only after the options were read and onStart was reported.
            statsListener.onForeground(RemoteViewClientImpl.this);
        }
    }

    private void pauseIfAuto() {

        if (autoPause) {
            pause();
        }
    }

    /**
     * Scheduled on the executor by StartCallback.onPause.
     */
    class ReceiveLoop implements Runnable {

        @Override
        public void run() {

            OptionSet options;

            try {
                options = channel.readOptions();
            } catch (IOException e) {

                // On this path no disconnect handler has been registered, so onStop is never
                // reported; only the general listeners are notified.
                encoder.stop();
                connection.close();
                releaseStats();
                // notify listeners that the stream failed
                notifyListeners();

                return;
            }

            callbacks.onStart(RemoteViewClientImpl.this);

            // Registered after onStart, so a session that reported start also reports stop when it
            // disconnects; the handler removes itself to run once.
            sender.addDisconnectListener(new DisconnectListener() {

                @Override
                public void onDisconnected() {

                    sender.removeDisconnectListener(this);
                    encoder.stop();
                    callbacks.onStop(RemoteViewClientImpl.this);
                    releaseStats();
                }
            });

            // Pending packets are flushed only once the disconnect handler is in place.
            sender.flushPending();

            acquireStats();

            // pause() only queues the encoder change, so setTargets below may run before that
            // change takes effect.
            pauseIfAuto();

            encoder.setTargets(options.getOptions());
        }
    }
}
