/*
 * Passes each endpoint message text from the media library to the controller's current listener
 * and drops the source argument.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.IEndpointMessageListener;

final class EndpointMessageForwarder implements IEndpointMessageListener {
  private final MediaSessionController controller;

  private EndpointMessageForwarder(MediaSessionController controller) {
    this.controller = controller;
  }

  public static IEndpointMessageListener create(MediaSessionController controller) {
    return new EndpointMessageForwarder(controller);
  }

  @Override
  public final void OnEndpointMessage(String msg, String source) {
    // The listener is read from the controller at call time, so a later setListener on the
    // controller takes effect here.
    controller.listener.onMessage(msg);
  }
}
