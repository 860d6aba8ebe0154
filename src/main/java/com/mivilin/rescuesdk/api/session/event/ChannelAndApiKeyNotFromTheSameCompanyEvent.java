package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the API key and channel belong to two different companies.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
@StringNotAvailable
public class ChannelAndApiKeyNotFromTheSameCompanyEvent extends WebsiteErrorEvent {
  /**
   * Reports that the channel and API key belong to different companies.
   */
  public ChannelAndApiKeyNotFromTheSameCompanyEvent(Session session) {
    super(session);
  }
}
