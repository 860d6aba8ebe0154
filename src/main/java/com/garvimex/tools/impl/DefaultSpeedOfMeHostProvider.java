package com.garvimex.tools.impl;

import com.garvimex.tools.api.LatencyHostProvider;
import com.garvimex.tools.provider.SpeedOfMeHostProvider;

/**
 * The speed test's latency host: the SDK's own server, reached through {@link LatencyHostProvider}.
 */
public final class DefaultSpeedOfMeHostProvider implements SpeedOfMeHostProvider {

    private final SpeedOfMeHostProvider host = new LatencyHostProvider();

    @Override
    public double measureLatency() throws SpeedOfMeHostProvider.Exception {
        return host.measureLatency();
    }

    @Override
    public void cancel() {
        host.cancel();
    }
}
