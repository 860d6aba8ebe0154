package com.mivilin.rescuesdk.internal;

import com.google.gson.annotations.SerializedName;

/**
 * Plain data holder filled by Gson from the survey endpoint's JSON; the serialized name maps the
 * capitalised "SurveyUrl" key onto this field.
 */
public class SurveyResponse {

  /**
   * Location of the survey.
   */
  @SerializedName(value = "SurveyUrl")
  String surveyUrl;

  /**
   * Instantiates an empty {@link SurveyResponse}.
   * <p/>
   * For use by {@link Gson}
   */
  public SurveyResponse() { }

  /**
   * @param surveyUrl the URL of the customer survey.
   */
  public SurveyResponse(final String surveyUrl) {
    this.surveyUrl = surveyUrl;
  }

  /**
   * @return the URL of the customer survey.
   */
  public String getSurveyUrl() { return this.surveyUrl; }
}
