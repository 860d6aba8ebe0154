package com.mivilin.rescuesdk.internal;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ping timer. Every period, a ping is sent if the last one was answered; otherwise it times out.
 */
public class HeartbeatTask extends TimerTask {
  private final HeartbeatListener listener;
  private final long period;
  /**
   * True means the last ping was acknowledged, despite the name.
   */
  private boolean pending;

  public HeartbeatTask(long interval, HeartbeatListener listener) {
    this.period = interval;
    this.listener = listener;
  }

  public void start() {
    Timer timer = new Timer();
    // Each start makes its own Timer thread. The first check comes one period after the ping sent
    // right away.
    timer.scheduleAtFixedRate(this, period, period);
    sendPing();
  }

  @Override
  public synchronized void run() {
    // A missing PONG within one period, 20 seconds here, ends the heartbeat.
    if (pending) {
      sendPing();
    } else {
      listener.onHeartbeatTimeout();
      cancel();
    }
  }

  private synchronized void sendPing() {
    pending = false;
    listener.onPingDue();
  }

  public synchronized void acknowledge() {
    this.pending = true;
  }

  public interface HeartbeatListener {
    void onHeartbeatTimeout();
    void onPingDue();
  }
}
