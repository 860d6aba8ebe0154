/*
 * Guice module wiring protocol message handling: it binds listener types for typing-stop, text,
 * URL and session-state messages to concrete handlers, adds an internally qualified packet channel
 * to a set, and binds the router and handler factory. Two provider methods build the list of
 * protocol parsers and the map from message class to listener. The map reuses the bound listeners
 * for typing-stop, text and URL messages and wraps several session messages in listeners that post
 * a session event through the dispatcher.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByTechEvent;
import com.mivilin.rescuesdk.api.session.event.SessionHoldEvent;
import com.mivilin.rescuesdk.api.session.event.SessionTransferEvent;
import com.mivilin.rescuesdk.api.session.event.TechConsoleClosedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RescueModule extends AbstractModule {
    @Override
    protected void configure() {
        // Anonymous TypeLiteral subclasses keep the wildcard generic type, so an injection point
        // asking for, e.g., Listener<? extends TextMessage> matches the binding below it.
        bind(new TypeLiteral<Listener<? extends TypingStopMessage>>() {
        }).to(TypingIndicator.class);
        bind(new TypeLiteral<Listener<? extends TextMessage>>() {
        }).to(ChatMessageHandler.class);
        bind(new TypeLiteral<Listener<? extends UrlMessage>>() {
        }).to(UrlMessageHandler.class);
        bind(new TypeLiteral<Listener<? extends SessionStateMessage>>() {
        }).to(ChatConnectedHandler.class);

        // Adds to a Multibinder set of PacketChannel qualified by InternalQualifier; other modules
        // can contribute to the same set.
        Multibinder.newSetBinder(binder(), PacketChannel.class, InternalQualifier.class)
                .addBinding().to(RemoteSessionHandler.class);
        // Untargeted binding, so the injector knows MessageRouter and can check its dependencies
        // when it is created.
        bind(MessageRouter.class);
        bind(HandlerFactory.class).to(HandlerRegistry.class);
    }

    @Provides
    public List<ProtocolMessageParser<? extends ProtocolMessage>> provideOperations() {
        List<ProtocolMessageParser<? extends ProtocolMessage>> operations = new ArrayList<>();
        operations.add(new TransferMessage.TransferMessageParser());
        operations.add(new QuitMessage.QuitMessageParser());
        operations.add(new OneTimePermRequestMessage.OneTimePermRequestMessageParser());
        operations.add(new TypingStopMessage.TypingStopMessageParser());
        operations.add(new TypingMessage.TypingMessageParser());
        operations.add(new HoldMessage.HoldMessageParser());
        operations.add(new TechCloseMessage.TechCloseMessageParser());
        operations.add(new LogFileRequestMessage.LogFileRequestMessageParser());
        operations.add(new OptionsMessage.OptionsMessageParser());
        operations.add(new NickMessage.NickMessageParser());
        // The text, URL and session-state entries use nested prefix matcher classes instead of a
        // plain parser.
        operations.add(new TextMessage.TextMessageParser.TextPrefixMatcher());
        operations.add(new UrlMessage.UrlMessageParser.UrlPrefixMatcher());
        operations.add(new SessionStateMessage.SessionStateMessageParser.SessionStatePrefixMatcher());
        operations.add(new ManualChatMessage.ManualChatMessageParser());

        return operations;
    }

    @Provides
    public Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> provideHandlerMap(
            Session session,
            EventDispatcher dispatcher,
            Listener<? extends TypingStopMessage> typingStopListener,
            Listener<? extends TextMessage> chatMessageListener,
            Listener<? extends UrlMessage> urlMessageListener
    ) {
        Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> listeners = new HashMap<>();
        // The event object is built once, from the injected session, when the map is made and is
        // handed to its dispatch listener.
        listeners.put(TransferMessage.class, new EventDispatchListener(new SessionTransferEvent(session), dispatcher));
        listeners.put(QuitMessage.class, new EventDispatchListener(new SessionClosedByTechEvent(session), dispatcher));
        listeners.put(TypingStopMessage.class, typingStopListener);
        listeners.put(TypingMessage.class, new NoOpMessageHandler());
        listeners.put(HoldMessage.class, new EventDispatchListener(new SessionHoldEvent(session), dispatcher));
        listeners.put(TechCloseMessage.class, new EventDispatchListener(new TechConsoleClosedEvent(session), dispatcher));
        // Log file requests map to dispatching a StatusEvent rather than a session event.
        listeners.put(LogFileRequestMessage.class, new EventDispatchListener(new StatusEvent(), dispatcher));
        // Nick messages go to a forwarder built on the dispatcher instead of a fixed event.
        listeners.put(NickMessage.class, new ConnectionMessageForwarder(dispatcher));
        listeners.put(TextMessage.class, chatMessageListener);
        listeners.put(UrlMessage.class, urlMessageListener);

        return listeners;
    }
}
