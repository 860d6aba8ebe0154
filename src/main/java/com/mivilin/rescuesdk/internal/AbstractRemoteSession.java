package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shared wiring for remote view sessions. Subclasses differ only in their listener, result handler
 * and the access mode they request.
 */
public abstract class AbstractRemoteSession implements RemoteSession {
    protected final CaptureSource source;
    protected final OptionsProcessor config;
    protected final Executor executor;
    protected final EventDispatcher dispatcher;
    /**
     * Input handlers accumulate across startSession and collectSessions. The order they are added
     * is the order they are returned.
     */
    protected List<PacketHandler> outputs = new ArrayList<PacketHandler>();
    protected DiscardingPacketHandler controlSession;
    protected WhiteboardSink capability;
    private final ScreenTransformer transformer;
    private PermissionChecker settings;

    protected AbstractRemoteSession(OptionsProcessor config, ExecutorService executor, EventDispatcher dispatcher,
                                    CaptureSource source, PermissionChecker settings) {
        this.config = config;
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.source = source;
        this.settings = settings;
        transformer = new QualityAware();
    }

    @Override
    public List<PacketChannel> createStreams() {
        // createStreams must run before startSession, which wraps controlSession into the
        // throttled output.
        controlSession = new DiscardingPacketHandler();
        List<PacketChannel> res = new ArrayList<PacketChannel>();
        res.add(controlSession);

        return res;
    }

    @Override
    public CaptureLoop startSession(final PacketSink out) throws SessionException {
        CaptureSession capture = source.openCaptureSession();
        final ScreenTransformer transformer = capture.getTransformer();
        // The capture's transformer is chained to this session's one. Pointer filters built later
        // map coordinates through that shared instance.
        transformer.setDelegate(this.transformer);
        final ScreenCapturer capturer = new ScreenCapturer();
        config.addListener(EventForwarder.create(capturer));
        PacketThrottleImpl throttler = new PacketThrottleImpl(out);
        PacketSink throttlerOut = new NotifyingPacketSink(controlSession, throttler);

        // The throttler is also registered as an input handler so incoming packets can pace the
        // outgoing stream.
        addEntry(throttler);
        addEntry(new QualityCommandHandler(capturer));

        CaptureTask task = new CaptureTask(capturer,
                capture,
                out,
                throttlerOut,
                new ThreadSleeper());
        CaptureLoopWorker loop = new CaptureLoopWorker(
                throttler,
                task,
                new ReentrantLock(true));
        return new CaptureController(executor, loop, capture);
    }

    protected void addEntry(PacketHandler input) {
        outputs.add(input);
    }

    @Override
    public List<PacketHandler> collectSessions() throws SessionException {
        // The pause filter is added first, so it sees input before the whiteboard and event
        // routers.
        addEntry(new PauseAwareFilter(dispatcher));

        capability = source.createCapture(settings);
        // Drawing support is optional. A null whiteboard just means no draw-mode handler, and
        // later access prompts omit the drawing flags.
        if (capability != null) {
            capability.reset();
            addEntry(new PointerCoordinateFilter(transformer, new DrawModeController(dispatcher, capability)));
        }
        List<InputEventSink> streams = source.listStreams();
        // A null stream list is treated the same as an empty one.
        if (streams != null) {
            for (InputEventSink sink : streams) {
                addEntry(new PointerCoordinateFilter(transformer, new EventRouter(sink)));
            }
        }
        return outputs;
    }

    @Override
    public abstract StreamingListener createListener();

    @Override
    public abstract ResultHandler createResultHandler() throws SessionException;
}
