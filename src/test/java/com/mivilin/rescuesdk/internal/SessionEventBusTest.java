package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Producer;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.Technician;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
import com.mivilin.rescuesdk.api.session.event.ConnectionStateEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The session's event bus (CoreModule's internal bus: a ProducerAwareDispatcher over an
 * AndroidEventDispatcher) and the text channel router of RemoteSessionHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionEventBusTest {

    static class Recorder {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onConnectionState(ConnectionStateEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void subscribersGetEventsOfTheirTypeAndLateOnesTheLastProduced() {
        EventDispatcher bus = new ProducerAwareDispatcher(new AndroidEventDispatcher("internalBus"));
        bus.add(Producer.forClass(ConnectionStateEvent.class));
        Recorder early = new Recorder();
        bus.add(early);

        ConnectedEvent active = new ConnectedEvent(new Technician("Technician"), null);
        bus.dispatch(active);
        bus.dispatch(new InternalMarkerEvent());
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.<Object>singletonList(active), early.seen);

        Recorder late = new Recorder();
        bus.add(late);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.<Object>singletonList(active), late.seen);

        bus.remove(early);
        bus.dispatch(new ConnectedEvent(new Technician("Technician"), null));
        ShadowLooper.idleMainLooper();
        assertEquals(1, early.seen.size());
        assertEquals(2, late.seen.size());
    }

    @Test
    public void aSubscriberThatThrowsOnReplayLeavesTheBusUsable() throws Exception {
        EventDispatcher bus = new ProducerAwareDispatcher(new AndroidEventDispatcher("internalBus"));
        bus.add(Producer.forClass(ConnectionStateEvent.class));
        bus.dispatch(new ConnectedEvent(new Technician("Technician"), null));
        try {
            bus.add(new Object() {
                @Subscribe
                public void onConnectionState(ConnectionStateEvent event) {
                    throw new IllegalStateException("subscriber failed");
                }
            });
            fail();
        } catch (RuntimeException expected) {
        }

        Thread other = new Thread(() -> bus.dispatch(new InternalMarkerEvent()));
        other.setDaemon(true);
        other.start();
        other.join(5000);
        assertFalse(other.isAlive());
    }

    @Test
    public void eventsPostedFromASubscriberFollowTheCurrentOne() {
        final List<String> order = new ArrayList<>();
        EventBusDispatcher bus = new EventBusDispatcher();
        bus.add(new Object() {
            @Subscribe
            public void onAny(Event event) {
                order.add(event.getClass().getSimpleName());
                if (event instanceof InternalMarkerEvent) {
                    bus.dispatch(new ConnectedEvent(new Technician("Technician"), null));
                    order.add("posted");
                }
            }
        });
        bus.dispatch(new InternalMarkerEvent());
        assertEquals("[InternalMarkerEvent, posted, ConnectedEvent]", order.toString());
    }

    @Test
    public void routerParsesPacketsAndCollectsLongMessages() {
        final List<ProtocolMessage> handled = new ArrayList<>();
        Listener<ProtocolMessage> record = new Listener<ProtocolMessage>() {
            @Override
            public void handle(ProtocolMessage message) {
                handled.add(message);
            }
        };
        Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> handlers = new HashMap<>();
        handlers.put(TransferMessage.class, record);
        handlers.put(TextMessage.class, record);
        List<ProtocolMessageParser<? extends ProtocolMessage>> parsers = new ArrayList<>();
        parsers.add(new TransferMessage.TransferMessageParser());
        parsers.add(new TextMessage.TextMessageParser.TextPrefixMatcher());

        MessageRouter router = new MessageRouter();
        router.setHandlers(handlers);
        router.setParsers(parsers);

        router.send("TRANSFER\n".getBytes());
        router.send("MSG:11:0\nhello".getBytes());
        assertEquals(1, handled.size());
        router.send(" world".getBytes());
        router.send("UNKNOWN\n".getBytes());

        assertEquals(2, handled.size());
        assertSame(TransferMessage.class, handled.get(0).getClass());
        assertEquals(new TextMessage("hello world"), handled.get(1));
    }
}
