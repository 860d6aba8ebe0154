package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the package name of the application is missing.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
@StringNotAvailable
public final class PackageNameMissingEvent extends WebsiteErrorEvent {
  /**
   * Reports that the app's package name is missing; carries only the session.
   */
  public PackageNameMissingEvent(Session session) {
    super(session);
  }
}
