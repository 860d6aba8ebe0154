/*
 * Freezes the shared streaming session's video on init and unfreezes it on release. Each call
 * obtains the session through a SharedResource callback and hands it back with release() as soon
 * as the call returns.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.internal.Lifecycle;
import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.MediaStreamingSession;

/**
 * Notifies the shared streaming session on init and release, then gives the session back.
 */
public class StreamPauseController implements Lifecycle {

  private final SharedResource<MediaStreamingSession> dispatcher;

  @Inject
  public StreamPauseController(SharedResource<MediaStreamingSession> dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void init() {
    dispatcher.obtain(new SharedResource.ResourceCallback<MediaStreamingSession>() {
      @Override
      public void onResource(final MediaStreamingSession streamingSession) {
          streamingSession.freezeVideo();
          // Paired with the obtain above; releasing inside the callback holds the session only for
          // the length of the freeze call.
          dispatcher.release();
      }
    });
  }

  @Override
  public void release() {
    dispatcher.obtain(new SharedResource.ResourceCallback<MediaStreamingSession>() {
      @Override
      public void onResource(final MediaStreamingSession streamingSession) {
        streamingSession.unfreezeVideo();
        dispatcher.release();
      }
    });
  }
}
