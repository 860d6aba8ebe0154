/*
 * Assembles a streaming session on a media library. A NetworkAdapter serves as the session's
 * network and as its message channel. Each injected StreamController factory builds one controller
 * over the new session, and the capture pipeline is made from those controllers. The controller
 * factory then combines the adapter, capture selector, pipeline and session into the returned
 * streaming session.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.mediaclientlibjava.AudioOptionsBuilder;
import com.mivilin.mediaclientlibjava.IMediaSessionListener;
import com.mivilin.mediaclientlibjava.MediaClientLib;
import com.mivilin.mediaclientlibjava.MediaSession;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class SessionProviderImpl implements MediaStreamingSessionProvider {
  private final Executor executor;
  private final SessionFeaturesSupplier networkFactory;
  private final Set<StreamController.StreamControllerFactory> senders;
  private final CameraStreamingController.CameraStreamingFactory pipelineFactory;
  private final TargetResolutionSelector resolutionSelector;
  private final AudioOptionsBuilder audioOptionsBuilder;
  private final MediaSessionController.SessionControllerFactory controllerFactory;
  private final IMediaSessionListener mediaSessionListener;

  @Inject public SessionProviderImpl(
      @SessionQualifier Executor executor, SessionFeaturesSupplier networkFactory, Set<StreamController.StreamControllerFactory> senders, CameraStreamingController.CameraStreamingFactory pipelineFactory, TargetResolutionSelector resolutionSelector, AudioOptionsBuilder audioOptionsBuilder, MediaSessionController.SessionControllerFactory controllerFactory, IMediaSessionListener mediaSessionListener) {
    this.executor = executor;
    this.networkFactory = networkFactory;
    this.senders = senders;
    this.pipelineFactory = pipelineFactory;
    this.resolutionSelector = resolutionSelector;
    this.audioOptionsBuilder = audioOptionsBuilder;
    this.controllerFactory = controllerFactory;
    this.mediaSessionListener = mediaSessionListener;
  }

  @Override
  public MediaStreamingSession createSession(MediaClientLib lib) {
    // One adapter per session. It is both the Network passed to the library and the MessageChannel
    // handed to the controller, so traffic in both directions passes through it.
    NetworkAdapter adapter = new NetworkAdapter(executor);
    MediaSession session =
      lib.createMSMMediaSession(adapter, networkFactory.getFeatures(), audioOptionsBuilder.build(),
        "Rescue MediaSession");
    // Set before anything else touches the session, so its callbacks reach the injected listener
    // from the start.
    session.setMediaSessionListener(this.mediaSessionListener);
    // The capture selector combines the library with the injected target selector to choose a
    // device and resolution.
    CaptureSelectorImpl helper = new CaptureSelectorImpl(lib, resolutionSelector);
    // In a HashSet, controllers that are equal collapse into one; with no factories the pipeline
    // receives an empty set.
    Set<StreamController> collection = new HashSet<StreamController>();
    for (StreamController.StreamControllerFactory factory : senders) {
      StreamController controller = factory.create(session);
      collection.add(controller);
    }
    CameraStreamingControl pipeline = pipelineFactory.create(collection);
    return controllerFactory.create(adapter, helper, pipeline, session);
  }
}
