/*
 * Connects a TrackingService to the queued dispatcher and passes results on to listeners. As a
 * QueuedDispatcher.Processor, isReady reports whether any area is tracked and prepare tracks one
 * frame. deliver passes the result, which must be a TrackedAreas, to notifyListeners.
 * notifyListeners flattens the areas into parallel id and matrix arrays shared by every listener.
 */
package com.mivilin.rescuesdk.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tracking front-end class to the client listeners. Tracking results are
 * published to the registered listeners.
 *
 */
public class TrackingNotifier implements QueuedDispatcher.Processor {

	public static interface Listener {
		void onAreasChanged(int[] ids, float[][] matrix);
	}

	private TrackingService service;
	/**
	 * Copy-on-write list: delivery iterates a snapshot, so listeners added or removed meanwhile
	 * don't disturb it.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	@Override
	public Object prepare(VideoFrames.Frame request) {
		return trackAreas(request);
	}

	@Override
	public void deliver(Object area) {
		notifyListeners((TrackedAreas) area);
	}

	public TrackingNotifier(TrackingService service) {
		this.service = service;
	}

	public TrackedAreas trackAreas(VideoFrames.Frame params) {
		return service.track(params);
	}

	@Override
	public boolean isReady() {
		return service.getCount() > 0;
	}

	public void notifyListeners(TrackedAreas matrices) {
		// Both arrays are sized from size(), which has to equal the number of areas the iterator
		// yields.
		float[][] floats = new float[matrices.size()][];
		int[] ids = new int[matrices.size()];
		int i = 0;
		for (TrackedArea meta : matrices) {
			// Listeners receive each matrix's own backing array, not a copy.
			floats[i] = meta.getTransform().getValues();
			ids[i] = meta.getId();
			i++;
		}
		for (Listener listener : listeners) {
			listener.onAreasChanged(ids, floats);
		}
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

}
