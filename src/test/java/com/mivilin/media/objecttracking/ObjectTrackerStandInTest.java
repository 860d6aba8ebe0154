package com.mivilin.media.objecttracking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * IObjectTrackerJavaJNI loads libgnustl_shared and libobjecttrackingjava (the native stand-ins built
 * from stubs/native) through java.library.path; the tracker keeps each area under its id.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectTrackerStandInTest {

    @Test
    public void trackerReportsTheAreasItWasGiven() {
        ObjectTracker tracker = ObjectTracker.create();
        assertNotNull(tracker);
        Frame frame = Frame.createFromBuffer(ByteBuffer.allocateDirect(4 * 8 * 8), 8, 8);
        assertNotNull(frame);

        TrackedArea first = tracker.addTrackingArea(new Rect(1, 2, 3, 4), 7);
        TrackedArea second = tracker.addTrackingArea(new Rect(0, 0, 5, 5), 9);
        assertEquals(7, first.getId());
        assertEquals(2, tracker.trackNextFrame(frame).getCount());

        tracker.removeTrackingArea(second);
        TrackedAreaList areas = tracker.trackNextFrame(frame);
        assertEquals(1, areas.getCount());
        assertEquals(7, areas.getArea(0).getId());
        assertArrayEquals(new float[] {1, 0, 0, 0, 1, 0, 0, 0, 1},
                areas.getArea(0).getTransformation().getMatrixValues(), 0f);

        tracker.reset();
        assertEquals(0, tracker.trackNextFrame(frame).getCount());
    }
}
