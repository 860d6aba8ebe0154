package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.concurrent.ExecutorService;

/**
 * Full remote control: it requests "RW" access and reports streaming through the generic streaming
 * messages.
 */
public class RemoteControlSession extends AbstractRemoteSession {

    @Inject
    public RemoteControlSession(OptionsProcessor config, ExecutorService executor, EventDispatcher dispatcher,
                                CaptureSource source, PermissionChecker settings) {
        super(config, executor, dispatcher, source, settings);
    }

    @Override
    public StreamingListener createListener() {
        return new RemoteControlStreamListener(dispatcher);
    }

    @Override
    public ResultHandler createResultHandler() throws SessionException {
        PauseNotifierSource result = source.createFrameSource();
        return new RemoteControlResultHandler(result);
    }

    @Override
    public NegotiationStep createAccessPrompt(Connection session) {
        // Drawing and laser pointer are only offered once collectSessions has created a
        // whiteboard. That call must come before this one.
        if (capability != null){
            config.addOptions(CapabilityFlag.DRAWMODE, CapabilityFlag.LASERPOINTER);
        }
        // The fail text is what the peer receives when the user declines access.
        return new ProtocolNegotiator(session, config, "FAIL\nRemote control access denied by user.\n\n", "RW");
    }
}
