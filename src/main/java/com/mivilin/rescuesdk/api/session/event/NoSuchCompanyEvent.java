package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the company ID that you use doesn’t exist.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
@StringNotAvailable
public class NoSuchCompanyEvent extends WebsiteErrorEvent {
  /**
   * Carries only the session; the company ID is not included.
   */
  public NoSuchCompanyEvent(Session session) {
    super(session);
  }
}
