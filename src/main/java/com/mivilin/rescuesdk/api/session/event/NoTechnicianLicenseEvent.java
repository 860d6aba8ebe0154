package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the company has no technician license.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
@StringNotAvailable
public final class NoTechnicianLicenseEvent extends WebsiteErrorEvent {
  /**
   * Carries only the session; the company is identified by no field here.
   */
  public NoTechnicianLicenseEvent(Session session) {
    super(session);
  }
}
