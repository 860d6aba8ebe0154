/*
 * Fetches the session descriptor over HTTP and hands the result to a callback. It works as a
 * two-step computation. compute calls fetch, which builds the request from the config, binds an
 * API service to the configured host and runs the call synchronously. deliver passes the response
 * to handleResponse. A success body goes to the callback, and an error response goes to
 * SessionResponseHandler with that same service. Network and parsing failures are reported to
 * NetworkErrorReporter.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.io.IOException;
import java.util.Locale;

import org.slf4j.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class SessionDescriptorFetcher
implements CancellableTask.ResultComputation
{
  /**
   * Set by fetch and later read by handleResponse, so fetch must run before a non-successful
   * response is handled.
   */
  private ApiServiceFactory service;
  @Override
  public Object compute() {
    return fetch();
  }

  @Override
  public void deliver(Object result) {
    // Unchecked cast, so the result must be what compute returned.
    handleResponse((Response<SessionDetails>)result);
  }

  public interface Callback {
    void onDescriptor(SessionDetails sessionDetails);
  }
  public interface Factory {
    SessionDescriptorFetcher create(SessionConfigFactory sessionInfo, Callback callback);
  }


  private Logger logger = InternalLoggerFactory.getLogger(getClass());
  private final TypeCodeProvider sessionType;
  private KeyValuePair request;
  private final NetworkErrorReporter errorHandler;
  private final SessionConfigApi httpClient;
  private final ApiFactory apiFactory;
  private final SessionResponseHandler responseHandler;
  private SessionConfigFactory sessionInfo;
  private Callback callback;

  @Inject
  public SessionDescriptorFetcher(TypeCodeProvider sessionType, KeyValuePair request, NetworkErrorReporter errorHandler, SessionConfigApi httpClient, ApiFactory apiFactory, SessionResponseHandler responseHandler,
                                  @Assisted SessionConfigFactory sessionInfo, @Assisted Callback callback) {
    this.sessionType = sessionType;
    this.request = request;
    this.errorHandler = errorHandler;
    this.httpClient = httpClient;
    this.apiFactory = apiFactory;
    this.responseHandler = responseHandler;
    this.sessionInfo = sessionInfo;
    this.callback = callback;
  }

  public void handleResponse(Response<SessionDetails> sessionDetailsResponse) {
    // Null means fetch already reported an IOException, so only a log line is written here.
    if (sessionDetailsResponse != null) {
      if (sessionDetailsResponse.isSuccessful()) {
        final SessionDetails sessionDetails = sessionDetailsResponse.body();
        // The body of a successful response may still be null, and it is passed to the callback
        // unchanged.
        callback.onDescriptor(sessionDetails);
      } else {
        try {
          // The service is passed along so the handler can use it to convert the error body.
          responseHandler.handleResponse(service, sessionDetailsResponse);
        } catch (Exception e) {
          // Any failure while handling the error response is reported as a network error.
          errorHandler.reportNetworkError(e);
          logger.error("Website error occurred, error parsing failed");
        }
      }
    } else {
      logger.error("Unable to fetch session descriptor");
    }
  }

  public Response<SessionDetails> fetch(){
    Response<SessionDetails> sessionDetailsResponse = null;
    try {
      final String detailsEndpoint = sessionInfo.getHost();
      // The host from the config gets an https scheme; Locale.US keeps the formatting independent
      // of the device locale.
      String format = String.format(Locale.US, "https://%s", detailsEndpoint);
      // The request combines the session type code with the injected key-value pair.
      ChannelRequest sessionRequest = sessionInfo.getChannelBuilder().create(sessionType.getTypeCode(), request);
      service = apiFactory.forUrl(format);
      Call<SessionDetails> call = httpClient.requestSessionConfig(service, sessionRequest);
      // execute blocks the calling thread until the response arrives.
      sessionDetailsResponse = call.execute();
    } catch (IOException e) {
      errorHandler.reportNetworkError(e);
    }
    return sessionDetailsResponse;
  }

}
