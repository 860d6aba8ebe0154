package com.mivilin.rescuesdk.internal;

/**
 * Interface for fetching customer survey info.
 */
public interface SurveyFetcher {

  /**
   * Callback interface for customer survey fetch requests.
   */
  interface FetchCallback {

    /**
     * To be called on a successful fetch.
     *
     * @param surveyUrl the URL returned by the response.
     */
    void onSuccess(String surveyUrl);

    /**
     * To be called on fetch errors
     */
    void onError();

  }

  /**
   * Fetch customer survey data from the given URL.
   *
   * @param callback callback to report fetch results to
   * @param request  request for a URL
   */
  void fetchSurvey(FetchCallback callback, String request);
}
