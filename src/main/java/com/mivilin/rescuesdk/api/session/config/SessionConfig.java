package com.mivilin.rescuesdk.api.session.config;

import com.mivilin.rescuesdk.internal.sessionconfig.SessionConfigFactory;

/**
 * Configuration options.
 * <p>
 * Can be created using one of the following methods:
 * <ul>
 * <li>{@link #createWithPinCode(String)}
 * <li>{@link #createWithChannelId(String)}
 * <li>{@link #createWithChannelNameAndCompanyId(String, String)}
 * </ul>
 *
 * @see Session#connect(SessionConfig)
 */
public abstract class SessionConfig {

  /**
   * Configures the session to use a PIN.
   *
   * @param pinCode PIN to use
   * @return session configuration for usage in the {@link Session#connect(SessionConfig)} method
   */
  public static SessionConfig createWithPinCode(String pinCode) {
    // Each factory method only delegates to SessionConfigFactory, which decides the concrete
    // config class; this class adds no validation of the arguments.
    return SessionConfigFactory.forPinCode(pinCode);
  }

  /**
   * Configures the session to use a channel ID.
   *
   * @param channelId channel ID to use
   * @return session configuration for usage in the {@link Session#connect(SessionConfig)} method
   */
  public static SessionConfig createWithChannelId(String channelId) {
    // The channel ID is passed through unchanged; any checks on it happen past this call.
    return SessionConfigFactory.forChannelId(channelId);
  }

  /**
   * Configures the session to use a channel name and company ID.
   *
   * @param channelName channel name to use
   * @param companyId   company ID to use
   * @return session configuration for usage in the {@link Session#connect(SessionConfig)} method
   */
  public static SessionConfig createWithChannelNameAndCompanyId(String channelName, String companyId) {
    // Both values are passed in this order, channel name first, then company ID; swapping them
    // compiles but builds the wrong config.
    return SessionConfigFactory.forChannelNameAndCompanyId(channelName, companyId);
  }

}
