/*
 * Payload visitor bound to one message that hands completed drawings and erasures to
 * DrawingUpdates. For a completed drawing it asks the ShapeFactory to build the shape from the
 * whole message, and skips the update when no shape comes back. The nested factory holds the
 * injected DrawingUpdates and ShapeFactory and creates one visitor per message.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import belsaTro.DrawingCompleted;
import belsaTro.DrawingsErased;
import belsaTro.Message;
import belsaTro.Payload;

public class MessageVisitor extends Payload.Visitor {
    private final DrawingUpdates drawingUpdates;
    private final ShapeFactory shapeFactory;
    private final Message message;

    public MessageVisitor(DrawingUpdates drawingUpdates, ShapeFactory shapeFactory, Message message) {
        this.drawingUpdates = drawingUpdates;
        this.shapeFactory = shapeFactory;
        this.message = message;
    }

    @Override
    public void visitDrawingCompleted(DrawingCompleted drawingCompleted) {
        // The factory gets the stored message rather than this payload, so it runs its own payload
        // dispatch.
        DrawingShape shape = this.shapeFactory.createShape(this.message);
        if (shape == null) {
            return;
        }
        this.drawingUpdates.addShapes(new DrawingShape[]{shape});
    }

    @Override
    public void visitDrawingsErased(DrawingsErased drawingsErased) {
        // Copies the erased ids into a plain array. An empty list still leads to a removeDrawings
        // call, with an empty array.
        int[] drawingIds = new int[drawingsErased.drawingIdsLength()];

        for (int i = 0; i < drawingsErased.drawingIdsLength(); ++i) {
            drawingIds[i] = drawingsErased.drawingIds(i);
        }

        this.drawingUpdates.removeDrawings(drawingIds);
    }

    public static class MessageVisitorFactory implements VisitorFactory {
        private final DrawingUpdates drawingUpdates;
        private final ShapeFactory shapeFactory;

        @Inject
        public MessageVisitorFactory(DrawingUpdates drawingUpdates, ShapeFactory shapeFactory) {
            this.drawingUpdates = drawingUpdates;
            this.shapeFactory = shapeFactory;
        }

        @Override
        public Payload.Visitor createVisitor(Message message) {
            return new MessageVisitor(this.drawingUpdates, this.shapeFactory, message);
        }
    }
}
