package com.mivilin.rescuesdk.internal.sessionconfig;

import com.mivilin.rescuesdk.api.session.config.SessionConfig;
import com.mivilin.rescuesdk.internal.ChannelIdHolder;
import com.mivilin.rescuesdk.internal.ChannelIdRequest;
import com.mivilin.rescuesdk.internal.ChannelInfo;
import com.mivilin.rescuesdk.internal.ChannelNameRequest;
import com.mivilin.rescuesdk.internal.PinCode;
import com.mivilin.rescuesdk.internal.PinCodeRequest;

/**
 * Builds the SessionConfig behind each SessionConfig.createWith... method: the request body
 * names the session by PIN, channel id, or channel name and company. The session authority's
 * host is the system property com.mivilin.rescuesdk.host (localhost when unset).
 */
public final class SessionConfigFactory {

  static final String HOST_PROPERTY = "com.mivilin.rescuesdk.host";

  private SessionConfigFactory() {
  }

  public static SessionConfig forPinCode(String pinCode) {
    PinCode holder = new PinCode(pinCode);
    return new com.mivilin.rescuesdk.internal.SessionConfigFactory(host(),
        new PinCodeRequest.PinCodeRequestFactory(holder), holder.toString());
  }

  public static SessionConfig forChannelId(String channelId) {
    ChannelIdHolder holder = new ChannelIdHolder(channelId);
    return new com.mivilin.rescuesdk.internal.SessionConfigFactory(host(),
        new ChannelIdRequest.ChannelIdRequestFactory(holder), holder.toString());
  }

  public static SessionConfig forChannelNameAndCompanyId(String channelName, String companyId) {
    ChannelInfo info = new ChannelInfo(channelName, companyId);
    return new com.mivilin.rescuesdk.internal.SessionConfigFactory(host(),
        new ChannelNameRequest.ChannelNameRequestFactory(info), info.toString());
  }

  private static String host() {
    return System.getProperty(HOST_PROPERTY, "localhost");
  }
}
