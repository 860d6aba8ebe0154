/*
 * Drives the native object tracker and keeps a list of registered ids in insertion order. track
 * hands that same list, not a copy, to each TrackedAreaList result. Later adds and removes
 * therefore show up in results that are still held.
 */
package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.List;

public class NativeTrackerBackend implements TrackerBackend {

	final List<Integer> ids = new ArrayList<Integer>();
	final com.mivilin.media.objecttracking.ObjectTracker nativeTracker;

	NativeTrackerBackend() {
		nativeTracker = com.mivilin.media.objecttracking.ObjectTracker.create();
	}

	@Override
	public TrackedAreas track(TrackerRequest params) {
		return new TrackedAreaList(ids, nativeTracker.trackNextFrame(params.createTracker()));
	}

	@Override
	public TrackedArea addArea(PixelRect rect, int id) {
		ids.add(id);
		com.mivilin.media.objecttracking.Rect bounds = rect.toBounds();
		com.mivilin.media.objecttracking.TrackedArea nativeArea = nativeTracker.addTrackingArea(bounds, id);
		return new NativeTrackedArea(nativeArea);
	}

	@Override
	public void removeArea(TrackedArea area) {
		// The Integer cast selects List.remove(Object), so the id value is removed rather than the
		// element at that index.
		ids.remove((Integer) area.getId());
		nativeTracker.removeTrackingArea(area.getNativeArea());
	}

	@Override
	public void reset() {
		nativeTracker.reset();
	}

}
