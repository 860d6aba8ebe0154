package com.mivilin.rescuesdk.internal;

import android.os.ConditionVariable;

import java.util.Set;

/**
 * Capture loop backed by a shared MediaStreamingSession. SessionReadyCallback fills in session before
 * the constructor returns.
 */
public class ManagedSession extends AbstractCaptureLoop implements PacketHandler {
  MediaStreamingSession session = null;
  private final SharedResource<MediaStreamingSession> sessionProvider;
  private final RemoteControlCommands sessionContext;

  public ManagedSession(PacketSink sink, SharedResource<MediaStreamingSession> sessionProvider) {
    this.sessionProvider = sessionProvider;
    final ConditionVariable readyLatch = new ConditionVariable();
    // blocks until the shared session has been handed over
    sessionProvider.obtain(SessionReadyCallback.create(this, readyLatch));
    // Blocks the constructing thread until the callback opens the latch, so session is set once
    // construction finishes.
    readyLatch.block();
    this.sessionContext = new RemoteControlCommands(sink);
  }

  @Override public void setCallback(CaptureLoop.CaptureCallback callback) {
  }

  @Override public void setTargets(Set<CapabilityFlag> targets) {
    this.session.start(this.sessionContext, this.sessionContext, targets);
  }

  @Override public void start() {
    this.session.pauseVideo();
  }

  @Override public void pause() {
    this.session.resumeVideo();
  }

  @Override public synchronized void stop() {
    this.session.stopSession();
    // Hands the shared session back to its holder, which can then release it.
    this.sessionProvider.release();
  }

  @Override public boolean handle(ReadableMessage message) {
    if(message instanceof StringMessage) {
      String text = ((StringMessage)message).getText();
      this.session.sendMessage(text);
      return true;
    } else {
      return message instanceof IntPacket?this.handleCommand((IntPacket)message):false;
    }
  }

  private boolean handleCommand(IntPacket packet) {
    switch(packet.getValue()) {
    // Packet values 60 and 61 freeze and unfreeze the video. Any other value is reported as not
    // handled.
    case 60:
      this.session.freezeVideo();
      return true;
    case 61:
      this.session.unfreezeVideo();
      return true;
    default:
      return false;
    }
  }
}
