/*
 * Keeps tracking areas for one backend and converts between normalized coordinates and frame
 * pixels. addArea only queues a rectangle, and the next track call turns each queued rectangle
 * into a backend area using that frame's width and height. It then runs the backend on the frame
 * and builds results for the registered areas only. Each result's translation is divided by half
 * the frame size so callers get normalized values back. Removing an area resets the backend once
 * no registered areas remain.
 */
package com.mivilin.rescuesdk.internal;

import android.graphics.RectF;

import com.google.inject.Inject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracking service that converts areas between the api coordinates and the tracker backend.
 *
 */
public class AreaTrackingService implements TrackingService {

	/**
	 * Rectangles added but not yet handed to the backend, keyed by caller id; promotePending
	 * empties it.
	 */
	private final Map<Integer, RectF> rectsById = new ConcurrentHashMap<Integer, RectF>();
	/**
	 * Areas already registered with the backend, keyed by id; getCount and buildAreas read only
	 * this map.
	 */
	private final Map<Integer, TrackedArea> pendingAreas = new ConcurrentHashMap<Integer, TrackedArea>();
	private final TrackerBackend tracker;

	@Inject
	public AreaTrackingService(TrackerBackend tracker) {
		this.tracker = tracker;
	}

	@Override
	public void addArea(int id, RectF params) {
		rectsById.put(id, params);
	}

	@Override
	public void removeArea(int id) {
		rectsById.remove(id);
		TrackedArea area = pendingAreas.remove(id);
		if (area != null) {
			tracker.removeArea(area);
		}
		// This check runs even when the id was never registered, so removing an unknown id while
		// nothing is registered still resets the backend.
		if (pendingAreas.size() == 0) {
			tracker.reset();
		}
	}

	@Override
	public TrackedAreas track(VideoFrames.Frame config) {
		// Promotion comes first so rectangles added since the last frame are tracked in this same
		// frame.
		promotePending(config);
		TrackerRequest request = new TrackerRequest(config);
		TrackedAreas trackerResult = tracker.track(request);
		return buildAreas(config, trackerResult);
	}

	private TrackedAreaMap buildAreas(VideoFrames.Frame config, TrackedAreas trackerResult) {
		TrackedAreaMap areas = new TrackedAreaMap();
		for (Map.Entry<Integer, TrackedArea> entry : pendingAreas.entrySet()) {
			int key = entry.getKey();
			Matrix3 matrix = trackerResult.get(key).getTransform();
			// Undoes the pixel scaling, using integer division of the width by 2: with a
			// 640-pixel-wide frame, a backend translation of 160 becomes 0.5.
			matrix.setTranslateX(matrix.getTranslateX() / (config.width / 2));
			matrix.setTranslateY(matrix.getTranslateY() / (config.height / 2));
			TrackedArea area = TrackedAreaWrapper.of(key, matrix);
			areas.put(key, area);
		}
		return areas;
	}

	/**
	 * Transform pending rectangles into actual areas.
	 */
	private void promotePending(VideoFrames.Frame config) {
		for (Map.Entry<Integer, RectF> entry : rectsById.entrySet()) {
			int key = entry.getKey();
			RectF params = entry.getValue();

			PixelRect rect = BoundsConverter.toPixelRect(params.left, params.top, params.right, params.bottom, config.width,
					config.height);
			TrackedArea area = tracker.addArea(rect, key);
			pendingAreas.put(key, area);
			// ConcurrentHashMap allows removal during this iteration, so each queued rectangle is
			// handed over once.
			rectsById.remove(key);
		}
	}

	@Override
	public int getCount() {
		// Rectangles still queued are not counted until the next track call promotes them.
		return pendingAreas.size();
	}

}
