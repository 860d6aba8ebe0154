/*
 * Two-way bridge between the media library's network interface and the SDK's message channel. Send
 * queues each string for the library's listener on the executor. Messages the library passes to
 * sendMediaMessage go directly to the subscribed StringHandler.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.Network;
import com.mivilin.mediaclientlibjava.NetworkListener;

import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkAdapter implements Network, MessageChannel {
  /**
   * Package-visible so MediaMessageTask can read it when it runs.
   */
  NetworkListener listener;

  private StringHandler sender;
  private final Logger logger = LoggerFactory.getLogger(getClass().getName());
  private Executor executor;

  public NetworkAdapter(Executor executor) {
    this.executor = executor;
  }

  @Override
  public void subscribe(StringHandler sender) {
    this.sender = sender;
  }

  @Override
  public void send(String string) {
    // Without a listener the message is logged as an error and dropped rather than queued.
    if (listener != null) {
      logger.trace("INetwork: OnMediaMessage: " + string);
      executor.execute(MediaMessageTask.create(this, string));
    } else {
      logger.error("INetwork: INetworkListener is null!");
    }
  }

  @Override
  public void sendMediaMessage(String message) {
    logger.trace("INetwork: SendMediaMessage: " + message);
    // Subscribe must have run first; with no sender set this throws NullPointerException.
    sender.handle(message);
  }

  @Override
  public void setNetworkListener(NetworkListener networkListener) {
    listener = networkListener;
  }
}
