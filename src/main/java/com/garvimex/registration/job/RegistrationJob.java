/*
 * Base for background jobs that may run only once the client holds an API key: onRunJob builds the
 * repository, checks canRun, then either calls the subclass's doWork or reports failure.
 */
package com.garvimex.registration.job;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.garvimex.base.data.model.ClientRepository;

public abstract class RegistrationJob extends Job {
  private ClientRepository store;

  @Override
  @NonNull
  protected final Job.Result onRunJob(Job.Params params) {
    // Rebuilt on every run, so canRun and subclasses see the repository for the job's current
    // context.
    store = ClientRepository.create(getContext());
    if (canRun(params)) {
      return doWork();
    }
    return Job.Result.FAILURE;
  }

  protected abstract Job.Result doWork();

  protected boolean canRun(Job.Params params) {
    return store.hasApiKey();
  }
}
