package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

/**
 * Pipeline steps used to assemble the processing chain.
 */
public class ProviderFactories {
    /**
     * Pipeline step that puts a QueuedDispatcher in front of the previous stage and returns the
     * dispatcher as the new head.
     */
    public static class PipelineProvider implements Pipeline.Step<ZoomController> {

        private final QueuedDispatcher.ProcessorFactory pipelineFactory;
        private final CalibratedTrackingService settings;
        private final SinkAdapter codecFactory;
        private final MoveMessageSender sessionId;

        @Inject
        public PipelineProvider(QueuedDispatcher.ProcessorFactory pipelineFactory,
                                CalibratedTrackingService settings,
                                SinkAdapter codecFactory,
                                @Assisted MoveMessageSender sessionId) {
            this.pipelineFactory = pipelineFactory;
            this.settings = settings;
            this.codecFactory = codecFactory;
            this.sessionId = sessionId;
        }


        @Override
        public ZoomController apply(ZoomController last) {
            // A new notifier is built on every process call, so each assembled chain gets its own.
            TrackingNotifier notifier = new TrackingNotifier(settings);
            QueuedDispatcher head = pipelineFactory.create(notifier);
            // The previous stage is handed to the new head, so calls reach it only through the
            // dispatcher.
            head.setDelegate(last);
            // The assisted session id is registered as a listener first, and codecFactory only
            // after that.
            notifier.addListener(sessionId);
            notifier.addListener(codecFactory);
            return head;
        }

        public interface PipelineFactory {

            /**
             * Creates a PipelineProvider for the given session id,
             * which is supplied at creation time instead of being injected.
             * @param sessionId the session id of the pipeline
             */
            PipelineProvider create(MoveMessageSender sessionId);
        }
    }

    /**
     * Each call wraps the previous stage in a new ResolutionNotifier that reports to the same
     * listener.
     */
    public static class ListenerWrapperProvider implements Pipeline.Step<ZoomController> {
        private final SizeListener listener;

        public ListenerWrapperProvider(SizeListener listener) {
            this.listener = listener;
        }

        @Override
        public ZoomController apply(ZoomController last) {
            ResolutionNotifier result = new ResolutionNotifier();
            result.setDelegate(last);
            result.setListener(listener);
            return result;
        }
    }

    /**
     * The single ResizingRenderer is reused. Each process call replaces its delegate, so only the
     * latest stage is kept.
     */
    public static class ResultProvider implements Pipeline.Step<ZoomController> {
        ResizingRenderer result = new ResizingRenderer();

        @Override
        public ZoomController apply(ZoomController last) {
            result.setDelegate(last);
            return result;
        }
    }
}
