package com.mivilin.rescuesdk.internal;

/**
 * Builds a channel request for a given session type and component.
 */
public interface RequestFactory {
    ChannelRequest create(byte sessionType, KeyValuePair component);
}
