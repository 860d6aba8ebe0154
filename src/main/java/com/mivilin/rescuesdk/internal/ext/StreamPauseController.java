package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.internal.Lifecycle;
import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.StreamingSession2;

/**
 * Notifies the shared streaming session on init and release, then gives the session back.
 */
public class StreamPauseController implements Lifecycle {

  private final SharedResource<StreamingSession2> dispatcher;

  @Inject
  public StreamPauseController(SharedResource<StreamingSession2> dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void init() {
    // The session is released right after the callback, so the lock is held only while the
    // notification runs.
    dispatcher.obtain(new SharedResource.ResourceCallback<StreamingSession2>() {
      @Override
      public void onResource(final StreamingSession2 streamingSession) {
          streamingSession.startPlayout();
          dispatcher.release();
      }
    });
  }

  @Override
  public void release() {
    dispatcher.obtain(new SharedResource.ResourceCallback<StreamingSession2>() {
      @Override
      public void onResource(final StreamingSession2 streamingSession) {
        streamingSession.stopPlayout();
        dispatcher.release();
      }
    });
  }
}
