package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * Website-provided error message.
 * <ul>
 * <li>This indicates that the API key and package name belong to two different companies.
 * </ul>
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
@StringNotAvailable
public class ApiKeyAndPackageNameNotFromTheSameCompanyEvent extends WebsiteErrorEvent {
  /**
   * Reports that the API key and package name belong to different companies.
   */
  public ApiKeyAndPackageNameNotFromTheSameCompanyEvent(Session session) {
    super(session);
  }
}
