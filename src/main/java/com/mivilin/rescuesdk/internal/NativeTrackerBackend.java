package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ids in insertion order so the results from track can be iterated.
 */
public class NativeTrackerBackend implements TrackerBackend {

	final List<Integer> ids = new ArrayList<Integer>();
	final com.mivilin.media.objecttracking.Tracker nativeTracker;

	NativeTrackerBackend() {
		nativeTracker = com.mivilin.media.objecttracking.Tracker.getInstance();
	}

	@Override
	public TrackedAreas track(TrackerRequest params) {
		return new TrackedAreaList(ids, nativeTracker.track(params.createTracker()));
	}

	@Override
	public TrackedArea addArea(PixelRect rect, int id) {
		ids.add(id);
		com.mivilin.media.objecttracking.Bounds bounds = rect.toBounds();
		com.mivilin.media.objecttracking.Area nativeArea = nativeTracker.addArea(bounds, id);
		return new NativeTrackedArea(nativeArea);
	}

	@Override
	public void removeArea(TrackedArea area) {
		// The cast makes this remove by value rather than by index.
		ids.remove((Integer) area.getId());
		nativeTracker.removeArea(area.getNativeArea());
	}

	@Override
	public void reset() {
		nativeTracker.reset();
	}

}
