package com.garvimex.registration.job;

import android.support.annotation.NonNull;

import com.evernote.android.job.c_2;
import com.garvimex.base.data.model.ClientRepository;

/**
 * Base job that runs doWork only when canRun allows it, and otherwise reports FAILURE.
 */
public abstract class RegistrationJob extends c_2 {
  private ClientRepository store;

  @Override
  @NonNull
  protected final c_2.b a_(c_2.a_2 params) {
    // The repository is created again on each run, before canRun is called. Overrides of canRun
    // may therefore rely on store being set.
    store = ClientRepository.create(e());
    if (canRun(params)) {
      return doWork();
    }
    return c_2.b.FAILURE;
  }

  public abstract c_2.b doWork();

  /**
   * By default the job runs only after registration has stored an API key.
   */
  public boolean canRun(c_2.a_2 params) {
    return store.hasApiKey();
  }
}
