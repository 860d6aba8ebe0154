package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the entered PIN code is not valid for this session type.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
public final class InvalidPinCodeForSessionTypeEvent extends WebsiteErrorEvent {
  /**
   * Reports a PIN that exists but does not fit this session type.
   */
  public InvalidPinCodeForSessionTypeEvent(Session session) {
    super(session);
  }
}
