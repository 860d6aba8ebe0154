package com.garvimex.tools.api;

import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garvimex.api.UnauthenticatedApiClient;
import com.garvimex.tools.provider.SpeedOfMeHostProvider;

/**
 * An {@link ApiClient} implementation which measures the latency
 * to the API server.
 *
 */
public final class LatencyHostProvider extends UnauthenticatedApiClient
        implements SpeedOfMeHostProvider {

    /**
     * Measures ping time to the server
     *
     * @return latency time in ms
     * @throws SpeedOfMeHostProvider.Exception a latency exception.
     * @see SpeedOfMeHostProvider#measureLatency()
     */
    @Override
    public double measureLatency() throws SpeedOfMeHostProvider.Exception {
        // Measures the time of a request for this path, discarding the response body. Client
        // errors are wrapped in the provider's exception type.
        Path path = new Path("latency.txt");
        try {
            return get(path, Auth.None, ResultType.empty).elapsedMillis();
        } catch (ApiClient.Exception cause) {
            throw new SpeedOfMeHostProvider.Exception(cause);
        }
    }

    /**
     * @see SpeedOfMeHostProvider#cancel()
     */
    @Override
    public void cancel() {
        // Cancels every request this client has in flight, not just the latency check.
        cancelAll();
    }
}
