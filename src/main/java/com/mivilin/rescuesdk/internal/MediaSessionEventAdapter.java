/*
 * Turns media-session callbacks into dispatcher events. Connection, local video start and stop,
 * and close each dispatch one event, and session errors are logged. Every other callback does
 * nothing.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.mediaclientlibjava.CallQuality;
import com.mivilin.mediaclientlibjava.ErrorCode;
import com.mivilin.mediaclientlibjava.IMediaSessionListener;
import com.mivilin.mediaclientlibjava.UserExperienceEventType;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaSessionEventAdapter implements IMediaSessionListener {
  private final Logger logger = LoggerFactory.getLogger(getClass().getName());
  private final EventDispatcher eventDispatcher;

  @Inject
  public MediaSessionEventAdapter(EventDispatcher eventDispatcher) {
    this.eventDispatcher = eventDispatcher;
  }

  @Override
  public void OnNewStream(String s) {
  }

  @Override
  public void OnPeerDisconnected(String s) {
  }

  @Override
  public void OnSessionError(ErrorCode errorCode, String s) {
    // Errors are only logged here; no event is dispatched, so subscribers are not told about them.
    logger.error("MediaSession OnSessionError: " + s + " Code: " + errorCode.toString());
  }

  @Override
  public void OnPlayoutVolumeLevelChanged(float v) {
  }

  @Override
  public void OnRecordingVolumeLevelChanged(float v) {
  }

  @Override
  public void OnUserExperienceChanged(UserExperienceEventType userExperienceEventType, boolean b) {
  }

  @Override
  public void OnUserExperienceChanged(String s, UserExperienceEventType userExperienceEventType, boolean b) {

  }

  @Override
  public void OnCallQualityChanged(CallQuality callQuality) {

  }

  @Override
  public void OnLocalAudioSendingStarted() {

  }

  @Override
  public void OnLocalAudioSendingStopped() {

  }

  @Override
  public void OnConnected() {
    // MediaSessionController reacts to this event by marking its camera pipeline ready.
    eventDispatcher.dispatch(new MediaSessionStartedEvent());
  }

  /**
   * A disconnect dispatches nothing here.
   */
  @Override
  public void OnDisconnected() {

  }

  @Override
  public void OnLocalVideoSendingStarted() {
    // MediaSessionController activates its capture pipeline on this event and deactivates it on
    // the stop event below.
    eventDispatcher.dispatch(new LocalVideoSendingStartedEvent());
  }

  @Override
  public void OnLocalVideoSendingStopped() {
    eventDispatcher.dispatch(new LocalVideoSendingStoppedEvent());
  }

  @Override
  public void OnClosed() {
    eventDispatcher.dispatch(new SessionClosedEvent());

  }
}
