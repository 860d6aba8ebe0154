/*
 * Request handler registered under the channel name CHAT. For each connection it builds a
 * ChatConnection backed by a channel session over a copy of the packet channel list. It also
 * formats log events as colon-separated FXLOG lines and sends them to every channel whose id is 2.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ChatChannel extends RequestHandler {
    public static final int PORT = 19000;
    private static final String CHANNEL_NAME = "CHAT";
    private Executor executor;
    private final List<PacketChannel> channels;
    private final EventDispatcher eventDispatcher;
    private final PacketSession.ChannelSessionFactory sessionFactory;

    public ChatChannel(Executor executor, List<PacketChannel> channels, EventDispatcher eventDispatcher, PacketSession.ChannelSessionFactory sessionFactory) {
        super("CHAT");
        this.executor = executor;
        this.channels = channels;
        this.eventDispatcher = eventDispatcher;
        this.sessionFactory = sessionFactory;
    }

    @Override
    protected StartableSubsystem createState(Connection connection) {
        // The list is copied, so later changes to this.channels do not reach a session that
        // already exists.
        ChannelSession session = this.sessionFactory.create(connection, "CHAT", new ArrayList<>(this.channels));
        return new ChatConnection(this.executor, this.eventDispatcher, connection, session);
    }

    @Deprecated
    public void logFxEvent(int fxLogId, String appPkgName, String logLevel, long timestamp, byte[] extraData, String text) {
        // Each null text field, including a null hex result, becomes an empty string before
        // formatting, so every FXLOG line has six fields.
        String extraDataStr = MiscUtils.toHex(extraData);
        if (extraDataStr == null) {
            extraDataStr = "";
        }

        if (appPkgName == null) {
            appPkgName = "";
        }

        if (logLevel == null) {
            logLevel = "";
        }

        if (text == null) {
            text = "";
        }

        // Example: id 7 and level W give FXLOG:7:pkg:W:timestamp:hex:text ending in a newline,
        // sent only to channels with id 2.
        for (PacketChannel channel : this.channels) {
            if (channel.getChannelId() == 2) {
                channel.sendFormatted("FXLOG:%d:%s:%s:%d:%s:%s\n", new Object[]{fxLogId, appPkgName, logLevel, timestamp, extraDataStr, text});
            }
        }
    }
}
