/*
 * Runs the shared daily heartbeat work once a day through the job library's daily scheduling, only
 * when HeartbeatJobBase finds the SDK initialized and the feature enabled. scheduleWindow turns
 * one moment into a local time-of-day window two hours either side of it. cancelDaily removes
 * every request with the same tag.
 */
package com.garvimex.heartbeat;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.TimeUtils;
import com.garvimex.heartbeat.work.DailyJobWorker;

import java.util.Calendar;

public final class DailyHeartbeatJob extends HeartbeatJobBase {

  private static final long WINDOW_MILLIS = TimeUtils.TimeUnit.HOURS.toMillis(2L);

  public DailyHeartbeatJob() {
    super("daily_heartbeat_monitoring");
  }

  @Override
  protected final DailyJobResult runTask() {
    new DailyJobWorker(getContext()).runDailyWork();
    return DailyJobResult.SUCCESS;
  }

  public static void scheduleWindow(long heartbeatMillis) {
    JobRequest.Builder builder = new JobRequest.Builder("daily_heartbeat_tag");

    long startTime = heartbeatMillis - WINDOW_MILLIS;
    Calendar calendarMax = Calendar.getInstance();
    calendarMax.setTimeInMillis(startTime);
    // Only the time of day is kept: a heartbeat at 10:30 gives windowStart 08:30 (30,600,000 ms)
    // and windowEnd 12:30 (45,000,000 ms).
    long windowStart = millisOfDay(calendarMax);

    long endTime = heartbeatMillis + WINDOW_MILLIS;
    Calendar calendarMin = Calendar.getInstance();
    calendarMin.setTimeInMillis(endTime);
    long windowEnd = millisOfDay(calendarMin);

    // A scheduling failure is recorded as a breadcrumb and not rethrown, so callers cannot tell it
    // happened.
    try {
      com.evernote.android.job.DailyJob.schedule(builder, windowStart, windowEnd);
      BugTracker.addBreadcrumb("CRUMB_SCHEDULE_JOB", "tag= daily_heartbeat_tag"
          + ", windowStart=" + windowStart + ", windowEnd=" + windowEnd);
    } catch (Exception e) {
      BugTracker.addBreadcrumb("CRUMB_SCHEDULE_JOB", "tag=daily_heartbeat_tag"
              + "Could not be scheduled because: " + e.getMessage());
    }
  }

  /**
   * Milliseconds since local midnight, from the calendar's hour, minute, second and millisecond
   * fields.
   */
  private static long millisOfDay(Calendar calendarMax) {
    return TimeUtils.TimeUnit.HOURS.toMillis(calendarMax.get(Calendar.HOUR_OF_DAY))
        + TimeUtils.TimeUnit.MINUTES.toMillis(calendarMax.get(Calendar.MINUTE))
        + TimeUtils.TimeUnit.SECONDS.toMillis(calendarMax.get(Calendar.SECOND))
        + calendarMax.get(Calendar.MILLISECOND);
  }

  public static void cancelDaily() {
    JobManager.instance().cancelAllForTag("daily_heartbeat_tag");
    BugTracker.addBreadcrumb("CRUMB_CANCEL_JOB", "Canceling daily_heartbeat_tag");
  }
}
