/*
 * Declares the operations of one media session created by MediaClientLib: playout and local stream
 * control, frame and message listeners, report intervals, UX event subscription, choice of capture
 * device, connection and release.
 */
package com.mivilin.mediaclientlibjava;

public interface MediaSession
{
	boolean startPlayout();

	void playTestSound();

	ToggleFlashResult toggleFlash(boolean flash);

	boolean isFlashOn();

	void setFrameProvider(IFrameProvider frameProvider);

	void setLocalVideoFrameListener(IVideoFrameListener renderer);

	void setRemoteVideoFrameListener(IVideoFrameListener renderer);

	void setEndpointMessageListener(IEndpointMessageListener sink);
	
	boolean stopPlayout();

	/**
	 * The two flags pick audio, video or both, for the start call and for the matching stop call.
	 */
	void startLocalStreamSending(boolean audio, boolean video);

	void stopLocalStreamSending(boolean audio, boolean video);

	void startLocalStreamRendering();

	void stopLocalStreamRendering();

	void setAudioOptions(AudioOptions audioOptions);

	void setStatisticsReportInterval(int intervalMilliseconds);

	void setTrafficReportInterval(int intervalMilliseconds);

	void setUxReportInterval(int intervalMilliseconds);

	TrafficReport getTrafficReport();

	boolean subscribeUXEvent(UserExperienceEventType type, double threshold);

	void unsubscribeUXEvent(UserExperienceEventType type);

	void setNetwork(Network network);

	void release();
	
	/**
	 * The device can come from MediaClientLib.getVideoCaptureDevices, and the resolution from the
	 * modes that IVideoCaptureDevice lists by index.
	 */
	void setVideoCaptureDevice(IVideoCaptureDevice videoDevice, Resolution resolution);

	void setStreamSendingFps(byte fps);

	void connect();
	
	void disconnect();

	void setOrganizerCode(String organizerCode);

	void setMediaSessionListener(IMediaSessionListener sessionListener);

	StreamInfo setStreamInfo(String streamId);

	void sendEndpointMessage(String message);

	void setSelectedPeer(String name);

	void connectSIP(String address);
}
