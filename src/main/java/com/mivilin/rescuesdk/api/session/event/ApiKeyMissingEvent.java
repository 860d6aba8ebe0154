package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the API key is missing.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
@StringNotAvailable
public final class ApiKeyMissingEvent extends WebsiteErrorEvent {
  /**
   * Carries only the session; no message text is attached.
   */
  public ApiKeyMissingEvent(Session session) {
    super(session);
  }
}
