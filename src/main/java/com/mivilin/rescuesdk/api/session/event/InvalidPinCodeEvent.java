package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the provided PIN code is invalid.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
public final class InvalidPinCodeEvent extends WebsiteErrorEvent {
  /**
   * Carries only the session, not the PIN itself.
   */
  public InvalidPinCodeEvent(Session session) {
    super(session);
  }
}
