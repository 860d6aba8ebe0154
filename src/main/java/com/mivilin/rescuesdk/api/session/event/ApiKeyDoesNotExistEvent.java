package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the specified API key does not exist.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
@StringNotAvailable
public final class ApiKeyDoesNotExistEvent extends WebsiteErrorEvent {
  /**
   * Carries only the session; the key itself is not included.
   */
  public ApiKeyDoesNotExistEvent(Session session) {
    super(session);
  }
}
