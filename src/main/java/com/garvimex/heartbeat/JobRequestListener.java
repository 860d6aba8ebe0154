package com.garvimex.heartbeat;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobRequest;

/**
 * Hook through which job requests are handed off for scheduling.
 */
public interface JobRequestListener {

  /**
   * Schedule a {@link JobRequest}
   *
   * @param request The job to be scheduled.
   */
  void scheduleRequest(@NonNull JobRequest request);

}
