/*
 * Interprets incoming remote packets as whiteboard commands and drives a WhiteboardSink. IntPacket
 * values switch draw mode and the laser pointer on and off, clear the canvas, or suspend the
 * pointer. FiveIntMessage points (x, y, action) are forwarded as moves, draw steps or stroke ends
 * only while one of the two modes is on. The two modes exclude each other, because turning one on
 * first turns the other off. The controller registers itself with the event dispatcher and
 * switches both modes off when streaming stops.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.streaming.event.StreamingStoppedEvent;

import org.slf4j.Logger;

public class DrawModeController implements PacketHandler {
    private final WhiteboardSink sink;
    private final Logger logger = InternalLoggerFactory.getLogger(getClass());
    private boolean drawModeOn;
    private boolean laserPointerOn;
    /**
     * Set when command 19 hides an active laser pointer. The next move point shows the pointer
     * again and clears this flag.
     */
    private boolean laserSuspended;

    public DrawModeController(EventDispatcher eventDispatcher, WhiteboardSink sink) {
        this.sink = sink;
        eventDispatcher.add(this);
    }

    @Subscribe
    public void onStreamingStopped(StreamingStoppedEvent e) {
        this.disableDrawMode();
        this.disableLaserPointer();
    }

    @Override
    public boolean handle(ReadableMessage message) {
        // Only IntPacket commands and FiveIntMessage points can be handled; any other message type
        // returns false.
        return message instanceof IntPacket ? this.handleCommand((IntPacket)message) : (message instanceof FiveIntMessage ? this.handlePoint((FiveIntMessage)message) : false);
    }

    private boolean handlePoint(FiveIntMessage message) {
        boolean drawing = this.drawModeOn || this.laserPointerOn;
        // A point is ignored and reported unhandled unless a mode is on. The third field picks the
        // action, and an unknown action value is dropped but still reported handled.
        if (drawing) {
            switch(message.getThird()) {
                case 0:  // Move
                   // Moves go through in either mode, and they first re-show a suspended laser
                   // pointer.
                   movePoint(message.getFirst(), message.getSecond());
                   break;
                case 1:  // Draw
                   drawPoint(message.getFirst(), message.getSecond());
                   break;
                case 2:  // endStroke
                    endStrokeIfDrawing();
                    break;
                default:
                    break;
            }
        }
        return drawing;
    }

    private boolean handleCommand(final IntPacket packet) {
        switch(packet.getValue()) {
            case 19:
                // Suspending always returns false, so command 19 is never reported handled, even
                // when it hid the pointer.
                return this.suspendLaserPointer();
            case 20:
                this.disableLaserPointer();
                this.disableDrawMode();
                return true;
            case 28: // SPECIAL: drawmode ON
                this.logger.info("SPECIAL: drawmode ON");
                this.disableLaserPointer();
                this.enableDrawMode();
                return true;
            case 29: // SPECIAL: drawmode OFF
                this.logger.info("SPECIAL: drawmode OFF");
                this.disableDrawMode();
                return true;
            case 30: // SPECIAL: drawmode CLS
                this.logger.info("SPECIAL: drawmode CLS");
                this.clearCanvas();
                return true;
            case 32: // laserpointer ON
                this.logger.info("SPECIAL: laserpointer ON");
                this.disableDrawMode();
                this.enableLaserPointer();
                return true;
            case 33: // laserpointer OFF
                this.logger.info("SPECIAL: laserpointer OFF");
                this.disableLaserPointer();
                return true;
            default:
                return false;
        }
    }

    private boolean suspendLaserPointer() {
        if (this.laserPointerOn) {
            this.sink.setLaserPointer(false);
            this.laserSuspended = true;
        }

        return false;
    }

    private void enableLaserPointer() {
        this.laserPointerOn = true;
        this.sink.setLaserPointer(true);
    }

    private void disableLaserPointer() {
        this.laserPointerOn = false;
        this.sink.setLaserPointer(false);
    }

    private void enableDrawMode() {
        this.drawModeOn = true;
        this.sink.showOverlay();
    }

    /**
     * Ends any open stroke before clearing. Both sink calls are made even when draw mode is
     * already off, for example on the stop event or on command 20.
     */
    private void disableDrawMode() {
        this.sink.endStroke();
        this.sink.clear();
        this.drawModeOn = false;
    }

    /**
     * Draw steps reach the sink only in draw mode. With only the laser pointer on, handlePoint
     * accepts the point but it is dropped here.
     */
    private void drawPoint(int x, int y) {
        if (this.drawModeOn) {
            this.sink.drawTo(x, y);
        }

    }

    private void movePoint(int x, int y) {
        this.restoreLaserPointer();
        this.sink.moveTo(x, y);
    }

    private void endStrokeIfDrawing() {
        if (this.drawModeOn) {
            this.sink.endStroke();
        }
    }

    private void clearCanvas() {
        this.sink.clear();
    }

    private void restoreLaserPointer() {
        // Example: the pointer is on, command 19 hides it, and the next move re-shows it. If
        // command 33 turned the pointer off in between, the flag is just cleared.
        if (this.laserSuspended && this.laserPointerOn) {
            this.sink.setLaserPointer(true);
        }
        this.laserSuspended = false;
    }
}
