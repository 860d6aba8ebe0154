/*
 * Abstract base that implements every MediaSession method by calling the same method on a wrapped
 * delegate with the same arguments and returning its result unchanged. A subclass overrides only
 * the calls it wants to intercept and inherits plain forwarding for the rest. No state is kept
 * besides the delegate, so call order and threading are whatever the delegate requires.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.AudioOptions;
import com.mivilin.mediaclientlibjava.IEndpointMessageListener;
import com.mivilin.mediaclientlibjava.IFrameProvider;
import com.mivilin.mediaclientlibjava.IMediaSessionListener;
import com.mivilin.mediaclientlibjava.IVideoCaptureDevice;
import com.mivilin.mediaclientlibjava.IVideoFrameListener;
import com.mivilin.mediaclientlibjava.MediaSession;
import com.mivilin.mediaclientlibjava.Network;
import com.mivilin.mediaclientlibjava.Resolution;
import com.mivilin.mediaclientlibjava.StreamInfo;
import com.mivilin.mediaclientlibjava.ToggleFlashResult;
import com.mivilin.mediaclientlibjava.TrafficReport;
import com.mivilin.mediaclientlibjava.UserExperienceEventType;

public abstract class ForwardingMediaSession implements MediaSession {
  /**
   * Protected and not final, so subclasses can read it or swap the target; each forwarding method
   * reads it at call time.
   */
  protected MediaSession delegate;

  /**
   * The delegate is stored as given; if it is null, every forwarded call throws
   * NullPointerException.
   */
  public ForwardingMediaSession(MediaSession delegate) {
    this.delegate = delegate;
  }

  /**
   * Connection and teardown forward one-to-one; any ordering rules between connect, disconnect and
   * release belong to the delegate.
   */
  @Override public void connect() {
    delegate.connect();
  }

  @Override public void connectSIP(String s) {
    delegate.connectSIP(s);
  }

  @Override public void disconnect() {
    delegate.disconnect();
  }

  @Override public void release() {
    delegate.release();
  }

  @Override public void setNetwork(Network network) {
    delegate.setNetwork(network);
  }

  /**
   * The remote and local frame listeners are set on the delegate directly, so a subclass
   * overriding one setter does not affect the other.
   */
  @Override
  public void setRemoteVideoFrameListener(IVideoFrameListener iVideoFrameListener) {
    delegate.setRemoteVideoFrameListener(iVideoFrameListener);
  }

  @Override public void setLocalVideoFrameListener(IVideoFrameListener iVideoFrameListener) {
    delegate.setLocalVideoFrameListener(iVideoFrameListener);
  }

  @Override public void setMediaSessionListener(IMediaSessionListener iMediaSessionListener) {
    delegate.setMediaSessionListener(iMediaSessionListener);
  }

  @Override public void setVideoCaptureDevice(IVideoCaptureDevice iVideoCaptureDevice, Resolution resolution) {
    delegate.setVideoCaptureDevice(iVideoCaptureDevice, resolution);
  }

  /**
   * Both flags pass through unchanged and select whether audio, video or both start sending; the
   * stop method below mirrors this.
   */
  @Override public void startLocalStreamSending(boolean audio, boolean video) {
    delegate.startLocalStreamSending(audio, video);
  }

  @Override public void stopLocalStreamSending(boolean audio, boolean video) {
    delegate.stopLocalStreamSending(audio, video);

  }

  @Override public void startLocalStreamRendering() {
    delegate.startLocalStreamRendering();
  }

  @Override public void stopLocalStreamRendering() {
    delegate.stopLocalStreamRendering();
  }

  @Override public void setSelectedPeer(String s) {
    delegate.setSelectedPeer(s);

  }

  /**
   * The delegate's boolean result is returned as is, with no caching or retry.
   */
  @Override public boolean subscribeUXEvent(UserExperienceEventType userExperienceEventType, double v) {
    return delegate.subscribeUXEvent(userExperienceEventType, v);
  }

  @Override public void unsubscribeUXEvent(UserExperienceEventType userExperienceEventType) {
    delegate.unsubscribeUXEvent(userExperienceEventType);
  }

  /**
   * Whatever the delegate returns is handed back, including null; TrafficReporter treats a null
   * report as zero bytes.
   */
  @Override public TrafficReport getTrafficReport() {
    return delegate.getTrafficReport();
  }

  @Override public ToggleFlashResult toggleFlash(boolean b) {
    return delegate.toggleFlash(b);
  }

  @Override public boolean isFlashOn() {
    return delegate.isFlashOn();
  }

  @Override public boolean startPlayout() {
    return delegate.startPlayout();
  }

  @Override public boolean stopPlayout() {
    return delegate.stopPlayout();
  }

  @Override public void sendEndpointMessage(String s) {
    delegate.sendEndpointMessage(s);
  }

  /**
   * The StreamInfo comes straight from the delegate and is not wrapped or copied here.
   */
  @Override public StreamInfo setStreamInfo(String s) {
    return delegate.setStreamInfo(s);
  }

  @Override public void setOrganizerCode(String s) {
    delegate.setOrganizerCode(s);

  }

  /**
   * The frame rate is a single byte, passed on as given; MediaSessionController sends values such
   * as 18, 15 and 5.
   */
  @Override public void setStreamSendingFps(byte b) {
    delegate.setStreamSendingFps(b);
  }

  @Override public void setEndpointMessageListener(IEndpointMessageListener iEndpointMessageListener) {
    delegate.setEndpointMessageListener(iEndpointMessageListener);
  }

  @Override public void setFrameProvider(IFrameProvider iFrameProvider) {
    delegate.setFrameProvider(iFrameProvider);
  }

  /**
   * This and the next two interval setters pass their value through without any range check.
   */
  @Override public void setUxReportInterval(int interval) {
    delegate.setUxReportInterval(interval);
  }

  @Override public void setStatisticsReportInterval(int interval) {
    delegate.setStatisticsReportInterval(interval);
  }

  @Override public void setTrafficReportInterval(int interval) {
    delegate.setTrafficReportInterval(interval);
  }

  @Override public void playTestSound() {
    delegate.playTestSound();
  }

  @Override public void setAudioOptions(AudioOptions audioOptions) {
    delegate.setAudioOptions(audioOptions);
  }
}
