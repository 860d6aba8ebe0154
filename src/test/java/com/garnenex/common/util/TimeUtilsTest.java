package com.garnenex.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "Last updated ..." texts, read through the checked-in com.garnenex.common.R ids that public.xml pins. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void timeSinceTakesTheLargestWholeUnit() {
        Date now = new Date(1_000_000_000_000L);
        assertEquals("1 hour ago", TimeUtils.timeSince(context, new Date(now.getTime() - 90 * TimeUtils.MINUTE), now));
        assertEquals("2 weeks ago", TimeUtils.timeSince(context, new Date(now.getTime() - 20 * TimeUtils.DAY), now));
        assertEquals("unknown", TimeUtils.timeSince(context, new Date(now.getTime() + TimeUtils.SECOND), now));
    }

    @Test
    public void hourMinuteTextsDropZeroParts() {
        assertEquals("2 hours", TimeUtils.humanFormatHourMinute(context, 2 * TimeUtils.HOUR + 30 * TimeUtils.SECOND));
        assertEquals("0 minutes", TimeUtils.humanFormatHourMinute(context, 30 * TimeUtils.SECOND));
        assertEquals("1h 2m", TimeUtils.humanFormatHourMinuteShort(context, TimeUtils.HOUR + 2 * TimeUtils.MINUTE));
    }
}
