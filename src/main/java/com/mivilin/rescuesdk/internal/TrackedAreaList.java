/*
 * Presents a native tracking result as TrackedAreas, looking areas up by id in the native list and
 * iterating in the order of the shared id list.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Iterator;
import java.util.List;

public class TrackedAreaList implements TrackedAreas {

	private final List<Integer> ids;
	private com.mivilin.media.objecttracking.TrackedAreaList source;

	public TrackedAreaList(List<Integer> ids, com.mivilin.media.objecttracking.TrackedAreaList source) {
		this.ids = ids;
		this.source = source;
	}

	@Override
	public TrackedArea get(int id) {
		// Each call wraps a fresh NativeTrackedArea around the native lookup.
		com.mivilin.media.objecttracking.TrackedArea nativeArea = source.getArea(id);
		return new NativeTrackedArea(nativeArea);
	}

	@Override
	public int size() {
		// Count matches the number of ids visited by the iterator.
		return ids.size();
	}

	@Override
	public Iterator<TrackedArea> iterator() {
		return new Iterator<TrackedArea>() {
			Iterator<Integer> idIterator = ids.iterator();

			@Override
			public TrackedArea next() {
				int id = idIterator.next();
				return TrackedAreaList.this.get(id);
			}

			@Override
			public boolean hasNext() {
				return idIterator.hasNext();
			}
		};
	}

}
