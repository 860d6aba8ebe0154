/*
 * Tracks every caller area through a single delegate area with id 0 and derives each caller area
 * from it. Only the first added area's rectangle reaches the delegate; later rectangles are
 * ignored. Each area stores the inverse of the base transform at the moment it was added. track
 * multiplies the latest base transform by that stored inverse, so each area reports motion since
 * it was added. addArea, removeArea and track are synchronized.
 */
package com.mivilin.rescuesdk.internal;

import android.graphics.RectF;

import com.google.inject.Inject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A tracking service which calibrates the transformation according to the first
 * added area's transform.
 * 
 */
public class CalibratedTrackingService implements TrackingService {

	private Map<Integer, Matrix3> transforms = new ConcurrentHashMap<Integer, Matrix3>();
	private final TrackingService delegate;
	private final Matrix3.Transform inverter;
	/**
	 * Latest transform of delegate area 0; reset to identity when the first area arrives and
	 * overwritten in place by track.
	 */
	private Matrix3 baseTransform = new Matrix3();

	@Inject
	public CalibratedTrackingService(AreaTrackingService delegate, Matrix3.Transform inverter) {
		this.delegate = delegate;
		this.inverter = inverter;
	}

	@Override
	public synchronized void addArea(int id, RectF params) {
		Matrix3 transform = new Matrix3();
		transforms.put(id, transform);
		if (transforms.size() == 1) {
			baseTransform = new Matrix3();
			delegate.addArea(0, params);
		}
		// Example: a base translation of 0.2 when the area is added stores -0.2, and a later base
		// of 0.5 then yields 0.3 for this area.
		transform.setValues(baseTransform.apply(inverter));
	}

	@Override
	public synchronized void removeArea(int id) {
		transforms.remove(id);
		if (transforms.size() == 0) {
			// Delegate area 0 is dropped once the last caller area is removed.
			delegate.removeArea(0);
		}
	}

	@Override
	public synchronized TrackedAreas track(VideoFrames.Frame params) {
		TrackedAreas areas = delegate.track(params);
		// This local shadows the field; the field receives a copy of its values for later addArea
		// calls.
		Matrix3 baseTransform = areas.get(0).getTransform();
		this.baseTransform.setValues(baseTransform);
		TrackedAreaMap result = new TrackedAreaMap();
		for (Map.Entry<Integer, Matrix3> entry : transforms.entrySet()) {
			Matrix3 areaTransform = entry.getValue();
			// multiply overwrites its receiver, so copy keeps the base transform unchanged for the
			// next area.
			Matrix3 concatenated = baseTransform.copy().multiply(areaTransform);
			int areaId = entry.getKey();
			result.put(areaId, TrackedAreaWrapper.of(areaId, concatenated));
		}
		return result;
	}

	@Override
	public int getCount() {
		return transforms.size();
	}

}
