package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.config.SessionConfig;

/**
 * The form of a SessionConfig the session works with: the host of the session authority, the
 * builder of the request body that names the session (by PIN, channel id, or channel name and
 * company), and the text that describes that choice.
 */
public class SessionConfigFactory extends SessionConfig {

    private final String host;
    private final RequestFactory channelBuilder;
    private final String configString;

    public SessionConfigFactory(String host, RequestFactory channelBuilder, String configString) {
        this.host = host;
        this.channelBuilder = channelBuilder;
        this.configString = configString;
    }

    public String getHost() {
        return host;
    }

    public RequestFactory getChannelBuilder() {
        return channelBuilder;
    }

    public String getConfigString() {
        return configString;
    }

    /**
     * Two configs are equal when they name the same session at the same host.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SessionConfigFactory that = (SessionConfigFactory) o;
        return com.google.common.base.Objects.equal(host, that.host)
                && com.google.common.base.Objects.equal(configString, that.configString);
    }

    @Override
    public int hashCode() {
        return com.google.common.base.Objects.hashCode(host, configString);
    }

    @Override
    public String toString() {
        return configString;
    }
}
