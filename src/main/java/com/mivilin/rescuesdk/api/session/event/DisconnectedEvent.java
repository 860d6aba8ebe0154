package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Identifies a disconnected event.
 * <p>
 * The URL of the customer survey is available through {@link #getCustomerSurveyUrl()}; it is
 * empty when none was given.
 *
 * @see Session#getEventBus()
 * @see EventDispatcher
 */
public class DisconnectedEvent extends ConnectionInactiveEvent {
  private final String customerSurveyUrl;

  /**
   * With no survey URL given, the field holds an empty string, so getCustomerSurveyUrl never
   * returns null from this constructor.
   */
  public DisconnectedEvent(Session session) {
    super(session);
    this.customerSurveyUrl = "";
  }

  /**
   * The URL is stored as passed; a null argument is kept as null.
   */
  public DisconnectedEvent(Session session, String customerSurveyUrl) {
    super(session);
    this.customerSurveyUrl = customerSurveyUrl;
  }

  public String getCustomerSurveyUrl() {
    return customerSurveyUrl;
  }
}
