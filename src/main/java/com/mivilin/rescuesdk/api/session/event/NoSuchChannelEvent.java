package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the channel that you use doesn’t exist.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
@StringNotAvailable
public final class NoSuchChannelEvent extends WebsiteErrorEvent {
  /**
   * Carries only the session; the channel name is not included.
   */
  public NoSuchChannelEvent(Session session) {
    super(session);
  }
}
