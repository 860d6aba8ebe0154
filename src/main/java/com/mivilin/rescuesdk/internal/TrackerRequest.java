package com.mivilin.rescuesdk.internal;

/**
 * Wraps a frame so the backend can build a native image from its first buffer.
 */
public class TrackerRequest {

	private FrameSource.Frame config;

	public TrackerRequest(FrameSource.Frame config) {
		this.config = config;
	}

	public com.mivilin.media.objecttracking.Image createTracker() {
		return com.mivilin.media.objecttracking.Image.create(config.params[0], config.width, config.height);
	}
}
