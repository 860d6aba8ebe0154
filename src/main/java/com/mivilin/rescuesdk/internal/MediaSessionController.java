/*
 * Runs one media session for streaming. The constructor registers this object and a
 * VideoQualityEvent producer on the dispatcher, routes endpoint messages to a replaceable listener
 * and builds a frame-conversion pipeline. Start wires the message handler, attaches capture and
 * connects. StopSession undoes that but keeps the session, while stop tears everything down and
 * releases it. A ConnectedEvent adds a traffic reporter to the transport's stats.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.mediaclientlibjava.IVideoFrameListener;
import com.mivilin.mediaclientlibjava.MediaSession;
import com.mivilin.mediaclientlibjava.Resolution;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Producer;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
import com.mivilin.rescuesdk.api.session.event.ConnectionInactiveEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraUnableToStartEvent;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MediaStreamingSession over a MediaSession. It maps quality events to a frame rate and capture size,
 * drives the capture pipeline, and relays signalling through the message channel.
 */
public class MediaSessionController implements MediaStreamingSession {
  /**
   * Created on the first ConnectedEvent whose session has a transport, and closed in stop; it
   * stays null otherwise.
   */
  private TrafficReporter trafficReporter;
  private final Logger logger;
  private MessageChannel messageChannel;
  private final EventDispatcher eventDispatcher;
  private final FadeControllerFactory eventMapper;
  private CaptureSelector resolutionSelector;
  private Producer<VideoQualityEvent> producer;
  private MediaSession session;
  CameraStreamingControl pipeline;
  /**
   * Package-visible so EndpointMessageForwarder can read it. It starts as a ProxyFactory proxy
   * until setListener replaces it.
   */
  MessageCallback listener;
  private MoveMessageSender sessionMonitor;
  private final ProgressListenerHolder mediaControl;
  /**
   * The injected pipeline with the sessionMonitor step and the listener wrapper appended; onFrame
   * passes each zoom controller through it.
   */
  private Pipeline<ZoomController> frameConverter;

  @Inject
  public MediaSessionController(EventDispatcher eventDispatcher, FadeControllerFactory eventMapper, ActivityLifecycleListener lifecycleListener, MoveMessageSender sessionMonitor, Pipeline<ZoomController> frameConverterPipeline, ProviderFactories.PipelineProvider.PipelineFactory stepFactory, ProgressListenerHolder mediaControl, @Assisted MessageChannel sink, @Assisted CaptureSelector resolutionSelector, @Assisted CameraStreamingControl pipeline, @Assisted MediaSession session) {
    this.logger = LoggerFactory.getLogger(getClass().getName());
    this.messageChannel = sink;
    this.eventDispatcher = eventDispatcher;
    this.eventMapper = eventMapper;
    this.resolutionSelector = resolutionSelector;
    this.session = session;
    this.producer = Producer.forClass(VideoQualityEvent.class);
    eventDispatcher.add(this.producer);
    this.pipeline = pipeline;
    lifecycleListener.addListener(pipeline);
    // Registers this object so the @Subscribe methods below receive events; stop removes it along
    // with the producer.
    eventDispatcher.add(this);
    this.listener = ProxyFactory.createProxy(MessageCallback.class);
    session.setEndpointMessageListener(EndpointMessageForwarder.create(this));
    this.sessionMonitor = sessionMonitor;
    this.mediaControl = mediaControl;
    this.frameConverter =
      frameConverterPipeline.addStep(stepFactory.create(sessionMonitor)).addStep
        (new ProviderFactories.ListenerWrapperProvider(this.mediaControl));
    // Installs a placeholder zoom controller so the pipeline lock and the local frame listener are
    // set from the start. It must run after frameConverter is assigned, because onFrame uses it.
    this.onFrame(ProxyFactory.createProxy(ZoomController.class));
  }

  @Override
  public void setListener(MessageCallback listener) {
    this.listener = listener;
  }

  @Override
  public void startHighQuality() {
    // Same values as onHighQuality: 18 fps with a 1280x720 target.
    applyFpsAndSize((byte) 18, new SimpleResolution(1280L, 720L));
  }

  /**
   * A null resolution from the selector means no usable choice. In that case it dispatches
   * CameraUnableToStartEvent and leaves the capture device unchanged.
   */
  private void applyResolution(CaptureSelection selected) {
    Resolution resolution = selected.getResolution();
    if (resolution == null) {
      logger.info("Unable to select resolution");
      eventDispatcher.dispatch(new CameraUnableToStartEvent());
      return;
    }

    logger.info("Selected resolution: {}*{}", resolution.getWidth(), resolution.getHeight());
    session.setVideoCaptureDevice(selected.getDevice(), resolution);
  }

  /**
   * Capture stops and detaches first, then event delivery ends and the local frame listener is
   * cleared before the disconnect. The traffic reporter is closed before release because close
   * queries the session for its final totals.
   */
  @Override
  public void stop() {
    pipeline.stopCapture();
    pipeline.detach();
    eventDispatcher.remove(this);
    eventDispatcher.remove(this.producer);
    session.setLocalVideoFrameListener(null);
    session.disconnect();
    if (trafficReporter != null) {
      trafficReporter.close();
    }
    session.release();
  }

  /**
   * Connects only after the handler is subscribed and the pipeline attached, so early signalling
   * and frames have somewhere to go. The session monitor receives the session last.
   */
  @Override
  public void start(StringHandler handler, ControlCommands sessionListener, Set<CapabilityFlag> capabilities) {
    messageChannel.subscribe(handler);
    mediaControl.setTarget(sessionListener::sendIntPair);
    pipeline.attach(sessionListener, capabilities);
    session.connect();
    sessionMonitor.setSession(session);
  }

  /**
   * The session is not released, so start can run again. Until then outgoing messages go to a
   * log-only sender, and size updates go to a placeholder proxy.
   */
  @Override
  public void stopSession() {
    sessionMonitor.resetSession();
    session.disconnect();
    pipeline.detach();
    messageChannel.subscribe(new LoggingSenderFactory().createSender());
    mediaControl.setTarget(ProxyFactory.createProxy(VideoSizeListener.class));
  }

  @Override
  public void pauseVideo() {
    pipeline.pause();
  }

  @Override
  public void resumeVideo() {
    pipeline.resume();
  }

  @Override
  public void stopSending() {
    pipeline.enableOverlay();
  }

  @Override
  public void startSending() {
    pipeline.disableOverlay();
  }

  @Override
  public void pauseAudio() {
    pipeline.muteRecording();
  }

  @Override
  public void resumeAudio() {
    pipeline.unmuteRecording();
  }

  @Override
  public void flush() {
    pipeline.startCapture();
  }

  @Override
  public void freezeVideo() {
    pipeline.freeze();
  }


  @Override
  public void unfreezeVideo() {
    pipeline.unfreeze();
  }

  @Override
  public void turnFlashOn() {
    pipeline.turnFlashOn();
  }

  @Override
  public void turnFlashOff() {
    pipeline.turnFlashOff();
  }

  /**
   * Maps the zoom controller to a FadeController for the pipeline lock, and runs it through
   * frameConverter to build the local frame listener. Each step is skipped when its target is
   * null.
   */
  @Override
  public final void onFrame(ZoomController zoomCommand) {
    FadeController command = eventMapper.create(zoomCommand);
    if (pipeline != null) {
      pipeline.setLock(command);
    }
    if (session != null) {
      ZoomController convertedCommand = frameConverter.process(zoomCommand);
      IVideoFrameListener listener = FrameListenerAdapter.adapt(convertedCommand);
      session.setLocalVideoFrameListener(listener);
    }
  }

  /**
   * Replaces the lock with a placeholder proxy and clears the local frame listener. The session
   * stays connected and the pipeline stays attached.
   */
  @Override
  public void detachVideo() {
    pipeline.setLock(ProxyFactory.createProxy(FadeController.class));
    pipeline.stopCapture();
    session.setLocalVideoFrameListener(null);
  }

  /**
   * Casts the event's session to RescueSession, so any other type throws ClassCastException. The
   * null check on trafficReporter means repeated ConnectedEvents add only one reporter.
   */
  @Subscribe public void onConnected(ConnectedEvent e) {
    RescueSession session = (RescueSession)e.getSession();
    StatsAggregator aggregator = new ThreadedSession(session, null).getTransport();
    if (aggregator != null && trafficReporter == null) {
      this.session.setTrafficReportInterval(5);
      trafficReporter = new TrafficReporter(this.session);
      aggregator.addChild(trafficReporter);
    }
  }

  @Subscribe public void onSessionStarted(MediaSessionStartedEvent event) {
    pipeline.setCameraReady();
  }

  @Subscribe public void onLocalVideoStarted(LocalVideoSendingStartedEvent e) {
    pipeline.activate();
  }

  @Subscribe public void onLocalVideoStopped(LocalVideoSendingStoppedEvent e) {
    pipeline.deactivate();
  }

  @Subscribe public void onHighQuality(HighQualityEvent e) {
    applyFpsAndSize((byte) 18, new SimpleResolution(1280L, 720L));
  }

  /**
   * Medium and low quality share the 352x288 target and differ only in frame rate, 15 versus 5.
   */
  @Subscribe public void onMediumQuality(MediumQualityEvent e) {
    applyFpsAndSize((byte) 15, new SimpleResolution(352L, 288L));
  }

  @Subscribe public void onLowQuality(LowQualityEvent e) {
    applyFpsAndSize((byte) 5, new SimpleResolution(352L, 288L));
  }

  /**
   * Example: onLowQuality sets 5 fps, then hands 352x288 to resolutionSelector.select and applies
   * the device and resolution it returns.
   */
  private void applyFpsAndSize(byte fps, Resolution size) {
    session.setStreamSendingFps(fps);
    applyResolution(resolutionSelector.select(size));
  }

  @Subscribe public void onConnectionInactive(ConnectionInactiveEvent e) {
  }

  /**
   * Text goes out through the message channel, which SessionProviderImpl makes the network
   * adapter; sendEndpointMessage below goes directly on the media session.
   */
  @Override
  public void sendMessage(String message) {
    messageChannel.send(message);
  }

  @Override
  public void sendEndpointMessage(String message) {
    session.sendEndpointMessage(message);
  }

  public interface SessionControllerFactory {
    MediaStreamingSession create(MessageChannel sink, CaptureSelector resolutionSelector, CameraStreamingControl pipeline, MediaSession session);
  }
}
