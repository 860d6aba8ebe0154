/*
 * Applies drawing payloads to the tracking store. A completed drawing becomes a shape whose
 * rectangle is stored under its id, and erased drawings have their ids removed. The factory holds
 * the shared store and shape factory and builds one visitor per message.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import belsaTro.DrawingCompleted;
import belsaTro.DrawingsErased;
import belsaTro.Message;
import belsaTro.Payload;

public class DrawingVisitor extends Payload.Visitor {
	private final TrackingService store;
	private final ShapeFactory provider;
	private final Message message;

	@Inject
	public DrawingVisitor(TrackingService store, ShapeFactory provider, Message message) {
		this.store = store;
		this.provider = provider;
		this.message = message;
	}

	@Override
	public void visitDrawingCompleted(DrawingCompleted msg) {
		// The shape is built from the message passed to the constructor, not from msg, so a
		// visitor must be made for the message it visits.
		DrawingShape shape = provider.createShape(message);
		// A null shape means nothing is added to the store.
		if (shape == null) {
			return;
		}
		store.addArea(shape.getId(), shape.toRectF());
	}

	@Override
	public void visitDrawingsErased(DrawingsErased msg) {
		// Every id in the erase list is removed in order; an empty list changes nothing.
		for (int i = 0; i < msg.drawingIdsLength(); ++i) {
			int id = msg.drawingIds(i);
			store.removeArea(id);
		}
	}

	/**
	 * Makes a new visitor per message, binding that message while reusing the same store and shape
	 * factory.
	 */
	public static class DrawingVisitorFactory implements VisitorFactory {
		private final TrackingService store;
		private final ShapeFactory provider;

		@Inject
		public DrawingVisitorFactory(TrackingService store, ShapeFactory provider) {
			this.store = store;
			this.provider = provider;
		}

		@Override
		public Payload.Visitor createVisitor(Message message) {
			return new DrawingVisitor(store, provider, message);
		}
	}
}
