/*
 * Resource provider for streaming sessions built on a shared media library. Acquire obtains the
 * library, and StartCallbackTask builds the session and reports it. Release stops the session and
 * then gives back this hold on the library.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaClientLib;

public class SessionStarter implements RefCountedResource.ResourceProvider {
  private final SharedResource<MediaClientLib> libHolder;
  final MediaStreamingSessionProvider sessionFactory;

  @Override
  public void dispose(Object input) {
    // A value that is not a MediaStreamingSession throws ClassCastException before any cleanup.
    this.release(MediaStreamingSession.class.cast(input));
  }

  public SessionStarter(SharedResource<MediaClientLib> libHolder,
                        MediaStreamingSessionProvider sessionFactory) {
    this.libHolder = libHolder;
    this.sessionFactory = sessionFactory;
  }

  @Override
  public void acquire(SharedResource.ResourceCallback callback) {
    libHolder.obtain(StartCallbackTask.create(this, callback));
  }

  public void release(MediaStreamingSession session) {
    session.stop();
    // The session is stopped before the library hold is released, because the session was created
    // from that library.
    libHolder.release();
  }
}
