package com.mivilin.rescuesdk.internal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.inject.Inject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A {@link SurveyFetcher} implemented with {@link OkHttpClient}.
 */
public class OkHttpSurveyFetcher implements SurveyFetcher {

  /**
   * The http client used to connect.
   */
  private final OkHttpClient client;
  /**
   * The parser to use for responses.
   */
  private final Gson gson;

  /**
   * Instantiates a new {@link OkHttpSurveyFetcher}.
   *
   * @param client        the http client to use for requests.
   */
  @Inject
  public OkHttpSurveyFetcher(OkHttpClient client) {
    this.client = client;
    // A default Gson instance is enough here, since SurveyResponse only needs its one field mapped
    // by annotation.
    this.gson = new GsonBuilder().create();
  }

  @Override
  public void fetchSurvey(final FetchCallback callback, final String request) {
    // Runs asynchronously, so the callback fires on an OkHttp worker thread, not the caller's.
    this.client.newCall(buildRequest(request)).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        callback.onError();
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // Any non-2xx status, a parse failure or a missing body all fall through to onError, so
        // the callback gets exactly one call.
        if (response != null && response.isSuccessful()) {
          try {
            // A JSON body of "null" makes Gson return null, and the resulting exception is caught
            // below and reported as an error.
            SurveyResponse surveyResponse = parseResponse(response.body().string());
            callback.onSuccess(surveyResponse.getSurveyUrl());
            // Returning here keeps onError from also being called after a successful delivery.
            return;
          } catch (Exception e) {
            // ignore
          }
        }
        callback.onError();
      }
    });
  }

  /**
   * Parses a JSON string into a {@link SurveyResponse}.
   *
   * @param jsonResponse JSON string to parse.
   * @return the parsed response.
   */
  private SurveyResponse parseResponse(String jsonResponse) {
    return this.gson.fromJson(jsonResponse, SurveyResponse.class);
  }

  /**
   * Builds a GET request.
   *
   * @param url the URL to target.
   * @return the built request.
   */
  private static Request buildRequest(final String url) {
    return new Request.Builder()
      .url(url)
      .get()
      .addHeader("Accept", "application/json")
      .build();
  }
}
