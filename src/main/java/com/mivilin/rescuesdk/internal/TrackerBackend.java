/*
 * Backend operations AreaTrackingService calls: register pixel rectangles, track frames, remove
 * areas and reset.
 */
package com.mivilin.rescuesdk.internal;

public interface TrackerBackend {

	TrackedAreas track(TrackerRequest params);

	TrackedArea addArea(PixelRect rect, int id);

	void reset();

	void removeArea(TrackedArea area);

}
