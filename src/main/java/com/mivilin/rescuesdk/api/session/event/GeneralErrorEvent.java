package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message that carries the message text.
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
public final class GeneralErrorEvent extends WebsiteErrorEvent {

  private final String message;

  /**
   * Holds the message text for website errors without a dedicated event type; stored as given.
   */
  public GeneralErrorEvent(Session session, String message) {
    super(session);
    this.message = message;
  }

  public final String getMessage() {
    return message;
  }
}
