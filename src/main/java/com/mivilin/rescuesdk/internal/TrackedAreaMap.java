/*
 * Map-backed TrackedAreas filled by the tracking services, iterating in HashMap key order.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrackedAreaMap implements TrackedAreas {

	@SuppressLint("UseSparseArrays")
	private Map<Integer, TrackedArea> areas = new HashMap<Integer, TrackedArea>();

	@Override
	public TrackedArea get(int id) {
		// Returns a new wrapper around the stored transform, so getNativeArea on the result
		// throws; an id with no entry throws NullPointerException.
		return TrackedAreaWrapper.of(id, areas.get(id).getTransform());
	}

	@Override
	public int size() {
		return areas.size();
	}

	public void put(Integer key, TrackedArea area) {
		areas.put(key, area);
	}

	@Override
	public Iterator<TrackedArea> iterator() {
		return new Iterator<TrackedArea>() {
			Iterator<Integer> keyIterator = areas.keySet().iterator();

			@Override
			public TrackedArea next() {
				int id = keyIterator.next();
				return TrackedAreaMap.this.get(id);
			}

			@Override
			public boolean hasNext() {
				return keyIterator.hasNext();
			}
		};
	}
}
