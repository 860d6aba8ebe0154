/*
 * Wraps a frame so the backend can build a native frame on demand from its first plane, width and
 * height.
 */
package com.mivilin.rescuesdk.internal;

public class TrackerRequest {

	private VideoFrames.Frame config;

	public TrackerRequest(VideoFrames.Frame config) {
		this.config = config;
	}

	public com.mivilin.media.objecttracking.Frame createTracker() {
		return com.mivilin.media.objecttracking.Frame.createFromBuffer(config.planes[0], config.width, config.height);
	}
}
