/*
 * Contract shared by the tracking services: add and remove areas by id, track a frame, count
 * areas.
 */
package com.mivilin.rescuesdk.internal;

import android.graphics.RectF;

public interface TrackingService {
	void addArea(int id, RectF area);

	void removeArea(int id);

	TrackedAreas track(VideoFrames.Frame params);

	int getCount();
}
