package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the PIN code and API key that you use are from two different companies.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
public final class PinCodeAndApiKeyNotFromTheSameCompanyEvent extends WebsiteErrorEvent {
  /**
   * Reports that the PIN and API key come from different companies.
   */
  public PinCodeAndApiKeyNotFromTheSameCompanyEvent(Session session) {
    super(session);
  }
}
