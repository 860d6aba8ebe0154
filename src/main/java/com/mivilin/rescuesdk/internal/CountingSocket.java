/*
 * Decorates a StreamConnection so that bytes passing through its streams are counted, and reports
 * both totals as a RescueTrafficStats through getChannel. StatsSocketConnector wraps each new
 * connection in one of these and registers it with a StatsAggregator.
 */
package com.mivilin.rescuesdk.internal;

import com.google.common.io.CountingInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CountingSocket extends WrappingConnection implements ChannelSource, StreamConnection {
    private CountingInputStream inputCounter;
    private CountingOutputStream outputCounter;

    public CountingSocket(StreamConnection wrapped) {
        super(wrapped);
    }

    public InputStream getInputStream() throws IOException {
        // The lock makes the lazy wrap happen only once, so every caller shares one counter and no
        // bytes are split across two counters.
        synchronized (this) {
            if (inputCounter == null) {
                inputCounter = new CountingInputStream(wrapped.getInputStream());
            }
        }

        return inputCounter;
    }

    public OutputStream getOutputStream() throws IOException {
        synchronized (this) {
            if (outputCounter == null) {
                outputCounter = new CountingOutputStream(wrapped.getOutputStream());
            }
        }

        return outputCounter;
    }

    @Override
    public RescueTrafficStats getChannel() {
        // Returns a snapshot, not a live view; a counter whose stream was never requested
        // contributes 0.
        return new RescueTrafficStats(getReceivedBytes(), getSentBytes());
    }

    @Override
    public String toString() {
        return "CountingSocket{ " + super.toString() + " } ";
    }

    private long getReceivedBytes() {
        return outputCounter == null ? 0 : outputCounter.getCount();
    }

    private long getSentBytes() {
        return inputCounter == null ? 0 : inputCounter.getCount();
    }
}
