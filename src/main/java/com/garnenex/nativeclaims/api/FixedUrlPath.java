package com.garnenex.nativeclaims.api;

import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Path;

import okhttp3.HttpUrl;

/**
 * Path that always resolves to the given absolute URL, ignoring device id and base URL.
 */
public final class FixedUrlPath extends Path {
  private final String url;

  /**
   * The string is parsed on each build call, not here, so a bad URL is only seen later.
   */
  public FixedUrlPath(String url) {
    this.url = url;
  }

  @Override
  public final HttpUrl buildUrl(String deviceId) throws ApiClient.MissingPathTokenException {
    // HttpUrl.parse returns null for a string it cannot parse.
    return HttpUrl.parse(url);
  }

  @Override
  public final HttpUrl buildUrl(HttpUrl baseUrl) throws ApiClient.MissingPathTokenException {
    return HttpUrl.parse(url);
  }
}
