package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.concurrent.ExecutorService;

/**
 * View-only session: it requests "R" access and reports through the display streaming events.
 */
public class ScreenMonitoringSession extends AbstractRemoteSession {

    @Inject
    public ScreenMonitoringSession(OptionsProcessor config, ExecutorService executor, EventDispatcher dispatcher,
                                   CaptureSource source, PermissionChecker settings) {
        super(config, executor, dispatcher, source, settings);
    }

    @Override
    public StreamingListener createListener() {
        return new ScreenStreamListener(dispatcher);
    }

    @Override
    public ResultHandler createResultHandler() throws SessionException {
        PauseNotifierSource result = source.createFrameSource();
        return new ScreenResultHandler(result);
    }

    @Override
    public NegotiationStep createAccessPrompt(Connection session) {
        // Drawing flags are only added when collectSessions produced a whiteboard, so that call
        // must come first.
        if (capability != null) {
            config.addOptions(CapabilityFlag.DRAWMODE, CapabilityFlag.LASERPOINTER);
        }
        // The fail text is sent to the peer when the user refuses screen monitoring.
        return new ProtocolNegotiator(session, config, "FAIL\nScreen monitoring access denied by user.\n\n", "R");
    }
}
