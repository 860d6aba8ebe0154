package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mivilin.rescuesdk.api.chat.event.ChatDisconnectedEvent;
import com.mivilin.rescuesdk.api.chat.event.ChatMessageEvent;
import com.mivilin.rescuesdk.api.chat.event.UrlMessageEvent;
import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat between the customer and the technician: what the customer types goes to the session as
 * chat messages, what the technician sends comes back as chat events, commands or links.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final EventBusDispatcher bus = new EventBusDispatcher();
    private final List<String> events = new ArrayList<>();

    {
        bus.add(new Object() {
            @Subscribe
            public void onEvent(Event event) {
                String detail = event instanceof ChatMessageEvent ? ((ChatMessageEvent) event).getMessage()
                        : event instanceof CommandEvent ? ((CommandEvent) event).getCommand().getName()
                        + ((CommandEvent) event).getCommand().getArgument(0)
                        : event instanceof UrlMessageEvent ? ((UrlMessageEvent) event).getUrl().toString() : "";
                events.add(event.getClass().getSimpleName() + " " + detail);
            }
        });
    }

    @Test
    public void customerMessagesGoToTheSessionUntilTheChatDisconnects() {
        List<String> sent = new ArrayList<>();
        long[] now = {5000};
        ChatClientImpl client = new ChatClientImpl(message -> sent.add(message.serialize()), bus, () -> now[0]);
        bus.add(client);

        client.sendMessage("hello");
        client.sendMessage("");
        client.sendTyping();
        now[0] += 1500;
        client.sendTyping();
        now[0] += 500;
        client.sendTyping();

        assertEquals(Arrays.asList(new TextMessage("hello").serialize(), new TypingStopMessage().serialize(),
                new TypingStopMessage().serialize()), sent);
        assertEquals(Arrays.asList("LocalChatMessageEvent hello"), events);

        bus.dispatch(new ChatDisconnectedEvent());
        try {
            client.sendMessage("late");
            fail("a disconnected chat sends nothing");
        } catch (IllegalStateException expected) {
        }
        assertEquals(3, sent.size());
    }

    @Test
    public void technicianTextBecomesChatCommandsOrLinks() {
        ChatMessageHandler chat = new ChatMessageHandler(bus,
                Arrays.<CommandHandler>asList(new GenericCommandHandler(bus)));
        UrlMessageHandler links = new UrlMessageHandler(bus);

        chat.handle(new TextMessage("How can I help?"));
        chat.handle(new TextMessage("  _!reboot  now "));
        links.handle(new UrlMessage("https://help.example.org/a"));
        links.handle(new UrlMessage("help.example.org/b"));
        links.handle(new UrlMessage("help:desk"));

        assertEquals(Arrays.asList("RemoteChatMessageEvent How can I help?", "CommandEvent rebootnow",
                "UrlMessageEvent https://help.example.org/a", "UrlMessageEvent http://help.example.org/b"), events);
    }
}
