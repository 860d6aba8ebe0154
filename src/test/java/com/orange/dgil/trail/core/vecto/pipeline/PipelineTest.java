package com.orange.dgil.trail.core.vecto.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The trail library's stroke pipeline: smoothing, then dropping the points a line can stand for. */
public class PipelineTest {

    static class Recorder implements PointOutput {
        final List<int[]> points = new ArrayList<>();
        int finals;

        @Override
        public void writePoint(int x, int y) {
            points.add(new int[] {x, y});
        }

        @Override
        public void writeFinalPoint(int x, int y) {
            points.add(new int[] {x, y});
            finals++;
        }
    }

    @Test
    public void straightStrokeKeepsItsEndsAndDropsThePointsBetween() {
        Recorder out = new Recorder();
        Pipeline pipeline = new Pipeline(out);
        for (int x = 0; x <= 100; x += 5) {
            pipeline.feed(x, 2 * x);
        }
        pipeline.flush();

        assertEquals(1, out.finals);
        assertTrue("kept " + out.points.size(), out.points.size() < 10);
        assertEquals(0, out.points.get(0)[0]);
        assertEquals(0, out.points.get(0)[1]);
        int[] last = out.points.get(out.points.size() - 1);
        assertEquals(100, last[0]);
        assertEquals(200, last[1]);
    }

    @Test
    public void cornerOfAStrokeIsKept() {
        Recorder out = new Recorder();
        Pipeline pipeline = new Pipeline(out);
        for (int x = 0; x <= 100; x += 10) {
            pipeline.feed(x, 0);
        }
        for (int y = 10; y <= 100; y += 10) {
            pipeline.feed(100, y);
        }
        pipeline.flush();

        boolean nearCorner = false;
        for (int[] p : out.points) {
            nearCorner |= Math.abs(p[0] - 100) <= 10 && Math.abs(p[1]) <= 10;
        }
        assertTrue(nearCorner);
    }
}
