package com.mivilin.rescuesdk.internal;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * Utility for building survey urls.
 */
public final class SurveyUrls {

  /**
   * Language parameter name.
   */
  public static final String LANG_PARAM = "lang=";

  /**
   * Pattern for trusted host names.
   */
  private static final Pattern HOST_PATTERN = Pattern.compile("(.*\\.)?(supportlabs\\.example|remotehelp\\.example)", Pattern.CASE_INSENSITIVE);

  private SurveyUrls() {
  }

  /**
   * Appends a query parameter to a url.
   *
   * @param urlString the url string.
   * @param param     the parameter to append.
   * @return the combined string with the url and parameter.
   */
  public static String appendParam(String urlString, String param) throws MalformedURLException {
    StringBuilder builder = new StringBuilder(urlString);
    URL pageUrl = new URL(urlString);
    boolean hasQuery = pageUrl.getQuery() != null;
    builder.append(hasQuery ? "&" : "?");
    builder.append(param);
    return builder.toString();
  }

  /**
   * Appends the query parameter defining the language to a url.
   *
   * @param urlString the url string.
   * @param lang      language to append.
   * @return the combined string with the url and the language parameter.
   */
  public static String appendLanguage(String urlString, String lang) throws MalformedURLException {
    // A null lang becomes the literal text "lang=null".
    return appendParam(urlString, LANG_PARAM + lang);
  }


  /**
   * Checks if the given url has a trusted host.
   *
   * @param url the url to check.
   * @return true if the URL has a trusted host name.
   */
  public static boolean isTrustedHost(URL url) {
    return HOST_PATTERN.matcher(url.getHost()).matches();
  }
}
