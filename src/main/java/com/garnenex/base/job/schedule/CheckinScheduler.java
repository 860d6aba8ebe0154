/*
 * Schedules a daily job with the android-job library inside a four-hour window centred on a
 * check-in time of day. A default time is spread across the day from the numeric device id,
 * CoreMetadata.getCheckinTime turns that default into the time used, and both window ends are
 * wrapped back into the range of one day.
 */
package com.garnenex.base.job.schedule;

import com.evernote.android.job.JobRequest;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.job.tag.JobTag;
import com.garnenex.common.util.StringUtils;

public final class CheckinScheduler {

    //----------------------------------------------------------------------------------------------
    private static final long DEFAULT_DAILY_CHECK_IN_TIME = 10000L;
    private static final long MILLIS_IN_DAY = 86400000L;
    private static final long MILLIS_IN_HOUR = 3600000L;
    //----------------------------------------------------------------------------------------------


    //----------------------------------------------------------------------------------------------
    private final JobTag tagHolder;
    private final CoreMetadata metadata;
    //----------------------------------------------------------------------------------------------


    //----------------------------------------------------------------------------------------------
    public CheckinScheduler(JobTag tagHolder, CoreMetadata metadata) {
        this.tagHolder = tagHolder;
        this.metadata = metadata;
    }
    //----------------------------------------------------------------------------------------------


    //----------------------------------------------------------------------------------------------
    public final void schedule() {
        String deviceId = metadata.getDeviceId();
        // A missing id uses 1, and a non-numeric id makes parseInt throw NumberFormatException.
        // Example: id 12345 gives 12345 % 8640 = 3705, and 3705 times 10000 is 37,050,000 ms.
        int hash = StringUtils.isEmpty(deviceId) ? 1 : Integer.parseInt(deviceId);
        long checkinTime = metadata.getCheckinTime(hash % (MILLIS_IN_DAY / DEFAULT_DAILY_CHECK_IN_TIME) * DEFAULT_DAILY_CHECK_IN_TIME);
        long start = checkinTime - 2 * MILLIS_IN_HOUR;
        long end = checkinTime + 2 * MILLIS_IN_HOUR;
        // Wraps the window ends across midnight: a check-in time of 3,600,000 gives a start of
        // -3,600,000, which becomes 82,800,000, and an end of 10,800,000.
        if (start < 0) {
            start += MILLIS_IN_DAY;
        }
        if (end >= MILLIS_IN_DAY) {
            end -= MILLIS_IN_DAY;
        }

        com.evernote.android.job.DailyJob.schedule(new JobRequest.Builder(tagHolder.tag), start, end);
    }
    //----------------------------------------------------------------------------------------------


}
