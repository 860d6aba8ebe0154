/*
 * Builds the identity record describing this client. It takes the device model and OS release from
 * Build, package and version data from an AppInfo, and fixed platform, protocol and SDK constants.
 * Both public factories start from fromAppInfo and then set the app key and client id, either from
 * a fresh random number or from a supplied id.
 */
package com.garvimex.base.data.model;

import android.os.Build;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ClientInfo {

  private static final int ENFORCED_PROTOCOL_VERSION = 96;
  private static final String SDK_VERSION = "1.3.11";
  private static final int RANDOM_CLIENT_ID_LENGTH = 63;
  private static final String ANDROID_PLATFORM = "Android";

  public String clientId;
  public String appKey;
  public String packageName;
  public String model;
  public int versionCode;
  public String versionName;
  public String sdkVersion;
  public String osVersion;
  public String platform;
  public int protocolVersion;

  /**
   * Leaves appKey and clientId null for the callers to fill.
   */
  public static ClientInfo fromAppInfo(AppInfo appInfo) {
    ClientInfo clientInfo = new ClientInfo();
    clientInfo.platform = ANDROID_PLATFORM;
    clientInfo.model = Build.MODEL;
    clientInfo.osVersion = Build.VERSION.RELEASE;
    clientInfo.packageName = appInfo.getPackageName();
    clientInfo.versionCode = appInfo.getVersionCode();
    clientInfo.versionName = appInfo.getVersionName();
    clientInfo.protocolVersion = ENFORCED_PROTOCOL_VERSION;
    clientInfo.sdkVersion = SDK_VERSION;
    return clientInfo;
  }

  public static ClientInfo createWithRandomClientId(String appKey, AppInfo appInfo) {
    ClientInfo clientInfo = ClientInfo.fromAppInfo(appInfo);
    clientInfo.appKey = appKey;
    SecureRandom secureRandom = new SecureRandom();
    // A non-negative random number below 2^63, written in decimal. The id has at most 19 digits
    // and may be shorter, since leading zeros are not kept.
    clientInfo.clientId = new BigInteger(RANDOM_CLIENT_ID_LENGTH, secureRandom).toString();
    return clientInfo;
  }

  public static ClientInfo create(String appKey, AppInfo appInfo, String clientID) {
    ClientInfo clientInfo = ClientInfo.fromAppInfo(appInfo);
    clientInfo.appKey = appKey;
    clientInfo.clientId = clientID;
    return clientInfo;
  }

}
