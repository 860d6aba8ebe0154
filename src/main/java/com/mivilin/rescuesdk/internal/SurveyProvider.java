package com.mivilin.rescuesdk.internal;

/**
 * Interface for retrieving the URL of the customer survey site.
 */
public interface SurveyProvider {

  /**
   * Factory for creating providers from {@link SessionDetails}.
   */
  interface ProviderFactory {
    /**
     * Creates a {@link SurveyProvider} for the given {@link SessionDetails}.
     *
     * @param sessionDetails session details
     * @return the provider
     */
    SurveyProvider createProvider(SessionDetails sessionDetails);
  }

  /**
   * A listener for the state of a surveyURL request.
   */
  interface SurveyCallback {

    /**
     * Method that's called when a {@link SurveyProvider} has retrieved the
     * customer survey url.
     *
     * @param surveyUrl the retrieved url.
     */
    void onSurveyReceived(String surveyUrl);

    /**
     * Method that's called when a {@link SurveyProvider} has reported that
     * no customer survey is required.
     */
    void onNoSurvey();
  }

  /**
   * Requests the customer survey site URL if a connection has been
   * established previously. Otherwise, it reports that no customer survey is required.
   *
   * @param listener the listener to call once the customer survey url status is determined.
   */
  void requestSurvey(SurveyCallback listener);
}
