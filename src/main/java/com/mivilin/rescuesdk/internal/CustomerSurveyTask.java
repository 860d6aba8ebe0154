package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.util.concurrent.Executor;

import org.slf4j.Logger;

/**
 * Completed task subcomponent responsible for retrieving the URL of the customer
 * survey page.
 */
public class CustomerSurveyTask extends DisposableBase {

  private final SurveyProvider surveyProvider;
  private final Executor executor;
  private final Logger logger = InternalLoggerFactory.getLogger(Logger.class);

  /**
   * Starts empty so getSurveyLink reports "no survey" until the provider answers.
   */
  private String surveyLink = "";

  /**
   * Instantiates a {@link CustomerSurveyTask}.
   *
   * @param surveyProvider the customer survey url provider.
   * @param executor       an executor for running background tasks.
   */
  @Inject
  public CustomerSurveyTask(SurveyProvider surveyProvider,
                            Executor executor) {
    this.surveyProvider = surveyProvider;
    this.executor = executor;
  }

  @Override
  protected void onDispose() {
    logger.debug("Checking for customer survey.");
    // The survey check starts only when this task is disposed and runs on the executor, so the
    // link is filled in later and listeners learn of it through notifyListeners.
    this.executor.execute(new SurveyCheckRunnable());
  }

  /**
   * @return the URL of the survey page or empty string if no survey is available.
   */
  public String getSurveyLink() { return this.surveyLink; }

  /**
   * Runnable that requests the customer survey URL from {@link CustomerSurveyTask#surveyProvider}.
   */
  private class SurveyCheckRunnable implements Runnable {
    @Override
    public void run() {
      CustomerSurveyTask.this.surveyProvider.requestSurvey(new SurveyProvider.SurveyCallback() {
        @Override
        public void onSurveyReceived(final String surveyUrl) {
          // Written from whatever thread the provider calls back on; readers on other threads get
          // no visibility guarantee from this field.
          CustomerSurveyTask.this.surveyLink = surveyUrl;
          CustomerSurveyTask.this.logger.debug("Customer survey link acquired.");
          notifyListeners();
        }

        @Override
        public void onNoSurvey() {
          // Reset to empty so a failed or skipped check never leaves an earlier link behind.
          CustomerSurveyTask.this.surveyLink = "";
          CustomerSurveyTask.this.logger.debug("No customer survey is required.");
          notifyListeners();
        }
      });
    }
  }
}
