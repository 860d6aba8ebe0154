/*
 * Receives the media library, builds a session through the starter's provider, switches it to high
 * quality, and passes it to the waiting callback.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaClientLib;

final class StartCallbackTask implements SharedResource.ResourceCallback {
  private final SessionStarter starter;
  private final SharedResource.ResourceCallback callback;

  private StartCallbackTask(
      SessionStarter starter,
      SharedResource.ResourceCallback cb) {
    this.starter = starter;
    this.callback = cb;
  }

  public static SharedResource.ResourceCallback create(SessionStarter s, SharedResource.ResourceCallback c) {
    return new StartCallbackTask(s, c);
  }

  @Override
  public final void onResource(Object input) {
    MediaClientLib lib = MediaClientLib.class.cast(input);
    MediaStreamingSession session = starter.sessionFactory.createSession(lib);
    // High quality (18 fps, 1280x720 target) is applied before the caller gets the session, so
    // each new session begins at that setting.
    session.startHighQuality();
    callback.onResource(session);
  }
}
