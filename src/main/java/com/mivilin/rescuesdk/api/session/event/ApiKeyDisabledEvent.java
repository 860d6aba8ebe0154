package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the API key is disabled.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
@StringNotAvailable
public class ApiKeyDisabledEvent extends WebsiteErrorEvent {
  /**
   * Carries only the session; no message text comes with it.
   */
  public ApiKeyDisabledEvent(Session session) {
    super(session);
  }
}
