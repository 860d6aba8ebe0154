/*
 * Payload visitor that turns freeze-video-stream messages into the lifecycle's init and unfreeze
 * messages into its release. Its injected factory holds one Lifecycle and returns a new visitor
 * sharing it for each message, without reading the message itself.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import belsaTro.FreezeVideoStream;
import belsaTro.Message;
import belsaTro.Payload;
import belsaTro.UnfreezeVideoStream;

public class VideoStreamVisitor extends Payload.Visitor {

    private final Lifecycle handler;

    public VideoStreamVisitor(Lifecycle
                                      handler) {
        this.handler = handler;
    }


    @Override
    public void visitFreezeVideoStream(FreezeVideoStream msg) {
        handler.init();
    }


    @Override
    public void visitUnfreezeVideoStream(UnfreezeVideoStream msg) {
        handler.release();
    }


    public static class Factory implements VisitorFactory {

        private final Lifecycle handler;

        @Inject
        public Factory(Lifecycle handler) {
            this.handler = handler;
        }

        @Override
        public Payload.Visitor createVisitor(Message message) {
            return new VideoStreamVisitor(handler);
        }


    }

}
