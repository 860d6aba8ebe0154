/*
 * Receives session events: connection state, peer and stream changes per endpoint, and local audio
 * and video sending. It also receives quality and user-experience changes, errors, and volume
 * levels. The user-experience overloads cover either the whole session or one endpoint.
 */
package com.mivilin.mediaclientlibjava;

public interface IMediaSessionListener {
  void OnConnected();
  void OnDisconnected();
  void OnClosed();
  void OnPeerDisconnected(String endpoint);
  void OnNewStream(String endpoint);
  void OnLocalVideoSendingStarted();
  void OnLocalVideoSendingStopped();
  void OnCallQualityChanged(CallQuality q);
  void OnUserExperienceChanged(UserExperienceEventType e, boolean isGood);
  void OnUserExperienceChanged(String endpoint, UserExperienceEventType e, boolean isGood);
  void OnLocalAudioSendingStarted();
  void OnLocalAudioSendingStopped();
  void OnSessionError(ErrorCode code, String message);
  void OnRecordingVolumeLevelChanged(float level);
  void OnPlayoutVolumeLevelChanged(float level);
}
