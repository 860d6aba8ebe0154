/*
 * Reports the bytes a media session has sent and received. While open, each getChannel call
 * queries a fresh report. Close takes one last snapshot, and getChannel returns that snapshot from
 * then on.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaSession;
import com.mivilin.mediaclientlibjava.TrafficReport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TrafficReporter implements ChannelSource {
  private final Logger logger;
  private boolean closed;
  private RescueTrafficStats finalReport;
  private MediaSession session;

  public TrafficReporter(MediaSession s) {
    this.logger = LoggerFactory.getLogger(this.getClass().getName());
    // Zero totals until close replaces them with the final snapshot.
    this.finalReport = new RescueTrafficStats(0L, 0L);
    this.session = s;
  }

  @Override
  public RescueTrafficStats getChannel() {
    return this.closed?this.finalReport:this.queryReport();
  }

  @Override
  public boolean isClosed() {
    return this.closed;
  }

  public void close() {
    // The snapshot is taken before closed is set, so it still reads the live session;
    // MediaSessionController closes this before releasing the session.
    this.finalReport = this.queryReport();
    this.closed = true;
  }

  private RescueTrafficStats queryReport() {
    TrafficReport report = this.session.getTrafficReport();
    if(report == null) {
      this.logger.warn("MediaSession TrafficReport was null!");
      // A null report counts as zero bytes sent and received.
      return new RescueTrafficStats(0L, 0L);
    } else {
      this.logger.debug("MediaSession TrafficReport: sent: {}, received: {}", report.getBytesSent(), report.getBytesReceived());
      return new RescueTrafficStats(report.getBytesSent().longValue(), report.getBytesReceived().longValue());
    }
  }
}
