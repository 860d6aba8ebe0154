package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;

/**
 * Gathers the URL of the customer survey for the customer survey step of the session.
 * Must be registered with the EventBus as a subscriber for {@link ConnectedEvent}s.
 * <p></p>
 * Listens to connection events to know when to request the customer survey website.
 */
public class CustomerSurveyProvider implements SurveyProvider {

  private final KeyedSerializable sessionInfo;
  private boolean connected;
  private SurveyStrategy strategy;
  private final Logger logger = InternalLoggerFactory.getLogger(getClass());


  /**
   * Instantiates a {@link CustomerSurveyProvider}.
   *
   * @param urlFetcher the retriever of survey urls.
   * @param sessionInfo the source of the language code added to survey urls.
   * @param sessionDetails the session details to read custom survey urls from.
   */
  @Inject
  public CustomerSurveyProvider(SurveyFetcher urlFetcher,
                                KeyedSerializable sessionInfo, @Assisted SessionDetails sessionDetails) {
    // Choice order: a custom survey URL is fetched over http, a plain survey URL is used directly,
    // and with neither no survey is shown.
    this.sessionInfo = sessionInfo;
    // Custom survey takes priority over generic
    String surveyUrl = sessionDetails.getCustomSurveyUrl();
    if (surveyUrl != null) {
      strategy = new FetchSurveyStrategy(surveyUrl, urlFetcher);
    } else {
      surveyUrl = sessionDetails.getSurveyUrl();
      if (surveyUrl != null) {
        strategy = new UrlSurveyStrategy(surveyUrl);
      } else {
        strategy = new NoSurveyStrategy();
      }
    }
  }

  @Override
  public void requestSurvey(final SurveyCallback callback) {
    // Without a ConnectedEvent since the last success, or with no survey configured, the caller is
    // told no survey is needed.
    if (connected && strategy.isEnabled()) {
      strategy.fetch(new StrategyCallback() {
        @Override
        public void onSuccess(String surveyUrl) {
          // Cleared only on success, so each connection yields at most one survey; after an error
          // the next request tries again.
          connected = false;
          callback.onSurveyReceived(surveyUrl);
        }

        @Override
        public void onError() {
          callback.onNoSurvey();
          logger.debug("Failed to fetch customer survey.");
        }
      }, sessionInfo.getKey());
    } else {
      callback.onNoSurvey();
    }
  }

  /**
   * Tells the {@link CustomerSurveyProvider} that it should retrieve the survey URL
   * upon next request.
   */
  @Subscribe
  public void onConnected(final ConnectedEvent ignored) {
    this.connected = true;
  }

  /**
   * Interface for retrieving customer survey info in various ways.
   */
  interface SurveyStrategy {

    /**
     * Retrieve the customer survey URL.
     *
     * @param callback the callback to report back with
     * @param language a locale identifier
     */
    void fetch(StrategyCallback callback, String language);

    /**
     * @return true if the strategy is usable, false otherwise.
     */
    boolean isEnabled();
  }

  /**
   * A {@link SurveyStrategy} that uses a given URL.
   */
  class UrlSurveyStrategy implements SurveyStrategy {

    private final String url;

    /**
     * @param url the URL to use for the survey.
     */
    public UrlSurveyStrategy(String url) {
      this.url = url;
    }

    @Override
    public void fetch(StrategyCallback callback, String language) {
      try {
        // Validate URL and rebuild string to avoid any malformed string hiccups.
        URL newUrl = new URL(url);
        // Only hosts matched by SurveyUrls.isTrustedHost get the language parameter; other URLs
        // are passed on unchanged.
        if (!SurveyUrls.isTrustedHost(newUrl)) {
          // no support for specifying language for 3rd party sites
          callback.onSuccess(url);
        } else {
          // Rebuilding from the parsed URL gives appendLanguage a normalized string.
          String localLink = newUrl.toString();
          localLink = SurveyUrls.appendLanguage(localLink, language);
          callback.onSuccess(localLink);
        }
      } catch (MalformedURLException e) {
        callback.onError();
        logger.error("Survey URL handling exception: {}", e);
      }
    }

    @Override
    public boolean isEnabled() {
      return true;
    }
  }

  /**
   * A {@link SurveyStrategy} that requests a survey URL over http.
   */
  class FetchSurveyStrategy implements SurveyStrategy {

    private final String url;
    private final SurveyFetcher fetcher;

    /**
     * @param url     the URL to request from.
     * @param fetcher the object doing the http request.
     */
    public FetchSurveyStrategy(String url, SurveyFetcher fetcher) {
      this.url = url;
      this.fetcher = fetcher;
    }

    @Override
    public void fetch(StrategyCallback callback, String language) {
      try {
        URL localUrl = new URL(url);
        // The language parameter goes on the request URL, and the survey URL sent back by the
        // fetcher is passed on untouched.
        final String localLink = SurveyUrls.appendLanguage(localUrl.toString(), language);
        fetcher.fetchSurvey(new SurveyFetcher.FetchCallback() {
          @Override
          public void onError() {
            callback.onError();
          }

          @Override
          public void onSuccess(String surveyUrl) {
            callback.onSuccess(surveyUrl);
          }
        }, localLink);
        logger.trace("Fetching customer survey from request url: {}", localLink);
      } catch (MalformedURLException e) {
        logger.debug("Unable to enrich customer survey request url with language parameter.");
        callback.onError();
      }
    }

    @Override
    public boolean isEnabled() {
      return true;
    }
  }

  /**
   * Survey strategy that indicates that no survey should be presented.
   * This strategy is used when no survey URL is available.
   */
  private class NoSurveyStrategy implements SurveyStrategy {
    @Override
    public void fetch(StrategyCallback callback, String language) {
      // Not reached through requestSurvey, because isEnabled returns false, but it still answers
      // with an error if called.
      callback.onError();
    }

    @Override
    public boolean isEnabled() {
      return false;
    }
  }

  /**
   * Callback for reporting results from {@link SurveyStrategy} implementations.
   */
  interface StrategyCallback {

    /**
     * Notifies the main {@link SurveyProvider} object that the survey URL is available.
     *
     * @param surveyUrl the retrieved URL.
     */
    void onSuccess(String surveyUrl);

    /**
     * Notifies the main {@link SurveyProvider} object that the retrieval of the
     * customer survey URL has failed.
     */
    void onError();
  }

}
