package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mivilin.rescuesdk.internal.streaming.whiteboard.WhiteboardCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The technician's drawing: strokes on the whiteboard canvas (through the trail library's drawer),
 * their fade-out on clear, the canvas attached over the tracked view, and the view tracker itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardDrawingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void strokeIsDrawnInRedAndFadesOutOnClear() {
        WhiteboardCanvas canvas = new WhiteboardCanvas(context, new PaintFactory(context));
        canvas.layout(0, 0, 200, 200);
        assertFalse(canvas.hasContent());

        canvas.drawTo(20, 50);
        for (int x = 30; x <= 180; x += 10) {
            canvas.moveTo(x, 50);
        }
        canvas.endStroke();
        assertTrue(canvas.hasContent());
        assertEquals(Color.RED, colourAt(canvas, 100, 50));
        assertEquals(0, Color.alpha(colourAt(canvas, 100, 150)));

        canvas.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(canvas.hasContent());
        assertEquals(0, Color.alpha(colourAt(canvas, 100, 50)));
    }

    @Test
    public void laserPointerShowsADotAndDrawsNoStroke() {
        WhiteboardCanvas canvas = new WhiteboardCanvas(context, new PaintFactory(context));
        canvas.layout(0, 0, 200, 200);
        canvas.setLaserPointer(true);
        canvas.drawTo(60, 60);
        canvas.moveTo(100, 100);
        canvas.endStroke();

        assertTrue(canvas.hasContent());
        assertEquals(0, Color.alpha(colourAt(canvas, 80, 80)));
        assertTrue(Color.alpha(colourAt(canvas, 100, 100)) > 0);

        canvas.setLaserPointer(false);
        assertFalse("the pointer's drag left no content", canvas.hasContent());
    }

    @Test
    public void canvasIsAttachedOverTheTrackedLayoutAndMovesWithIt() {
        FrameLayout first = new FrameLayout(context);
        FrameLayout second = new FrameLayout(context);
        List<View> shown = new ArrayList<>(Collections.singletonList(first));
        ViewTracker tracker = new ViewTracker(() -> () -> new ArrayList<>(shown));
        WhiteboardAttacher attacher = new WhiteboardAttacher(tracker, new WhiteboardCanvasFactory());

        attacher.reset();
        tracker.getViews();
        assertEquals(1, first.getChildCount());
        assertTrue(first.getChildAt(0) instanceof WhiteboardCanvas);

        shown.clear();
        shown.add(second);
        assertEquals(1, tracker.getViews().size());
        assertEquals(0, first.getChildCount());
        assertEquals(1, second.getChildCount());
    }

    private static int colourAt(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int colour = bitmap.getPixel(x, y);
        return Color.alpha(colour) == 255 ? Color.rgb(Color.red(colour), Color.green(colour), Color.blue(colour)) : colour;
    }
}
