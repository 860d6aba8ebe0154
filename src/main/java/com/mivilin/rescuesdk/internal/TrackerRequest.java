package com.mivilin.rescuesdk.internal;

/**
 * Wraps a frame so the backend can build a native image from its first buffer.
 */
public class TrackerRequest {

	private FrameSource.Frame config;

	public TrackerRequest(FrameSource.Frame config) {
		this.config = config;
	}

	public com.mivilin.media.objecttracking.Frame createTracker() {
		return com.mivilin.media.objecttracking.Frame.createFromBuffer(config.params[0], config.width, config.height);
	}
}
