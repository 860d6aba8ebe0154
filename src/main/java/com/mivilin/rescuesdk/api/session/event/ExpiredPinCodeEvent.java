package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that a PIN code is expired.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
public final class ExpiredPinCodeEvent extends WebsiteErrorEvent {
  /**
   * Carries only the session, not the expired PIN.
   */
  public ExpiredPinCodeEvent(Session session) {
    super(session);
  }
}
