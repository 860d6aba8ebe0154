package com.mivilin.rescuesdk.internal;

import com.google.inject.Singleton;
import com.mivilin.rescuesdk.api.RescueSDK;

/**
 * A single shared key/value pair, where the key is the SDK version and the value is the fixed
 * label "SDK".
 */
@Singleton
public final class SdkVersionInfo
implements KeyValuePair {
  public final String getKey() {
    return RescueSDK.getSDKVersion();
  }

  public final String getValue() {
    return "SDK";
  }
}
