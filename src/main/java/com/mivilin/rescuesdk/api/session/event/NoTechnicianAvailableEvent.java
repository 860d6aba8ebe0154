package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>Indicates that no technician is available.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
public final class NoTechnicianAvailableEvent extends WebsiteErrorEvent {
  private String noTechAvailablePageUrl;

  /**
   * The URL of the page to show when no technician is available; stored as given and never changed
   * afterwards.
   */
  public NoTechnicianAvailableEvent(Session session, String noTechAvailablePageUrl) {
    super(session);
    this.noTechAvailablePageUrl = noTechAvailablePageUrl;
  }

  public final String getNoTechAvailablePageUrl() {
    return noTechAvailablePageUrl;
  }
}
