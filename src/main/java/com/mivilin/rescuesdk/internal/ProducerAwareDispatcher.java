package com.mivilin.rescuesdk.internal;

import com.annimon.stream.Collectors;
import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Producer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Composite EventDispatcher that publishes the dispatched event first.
 * Also caches them using the event producers it knows at the time of dispatching.
 *
 * Producers are mapped to event classes.
 * Only the last producer published of a specific type is stored.
 *
 * Producers are used in order saved.
 * When using multiple producers the result depends on the method implementations.
 */
public class ProducerAwareDispatcher implements EventDispatcher {

    /**
     * Dispatches events through a delegate and caches them in producers that replay them to
     * subscribers added later.
     */
    private EventDispatcher delegate;
    /**
     * Insertion order decides which producer findProducer picks when several event types match.
     */
    private LinkedHashMap<Class<?>, Producer<?>> producers;
    private ReadWriteLock lock;

    public ProducerAwareDispatcher(EventDispatcher delegate) {
        this.delegate = delegate;
        this.producers = new LinkedHashMap<>();
        this.lock = new ReentrantReadWriteLock();
    }

    @Override
    public void dispatch(Event event) {
        lock.readLock().lock();
        Producer producer;
        try {
            // The delegate dispatches under the read lock.
            delegate.dispatch(event);
            producer = findProducer(event.getClass());
        } finally {
            // The read lock must be released before the write lock is taken. ReentrantReadWriteLock
            // does not allow upgrading, so holding both would deadlock.
            lock.readLock().unlock();
        }
        if (producer != null) {
            lock.writeLock().lock();
            // re-register the matching producer so it moves
            // to the end of the producer map
            registerProducer(producer);
            producer.store(event);
            lock.writeLock().unlock();
        }
    }

    private void registerProducer(Producer producer) {
        Class<?> type = producer.eventType();
        producers.remove(type); //ensure order
        producers.put(type, producer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void add(Object target) {
        // The delegate registers the target before replay, and outside the lock.
        delegate.add(target);
        lock.writeLock().lock(); //accessing producers, have to lock
        try {
        // Only the new target's methods get replayed values, not existing subscribers.
        final List<SubscriberMethod> subscriberMethods = findSubscriberMethods(target);

        //collect found producers to a new list so we don't iterate producers for the whole process
        com.annimon.stream.Stream.of(new ArrayList<Producer<?>>(producers.values()))
                .filter(ProducerFilter.getInstance())
                .map(ProducedEventMapper.create(subscriberMethods))
                .forEach(DispatchConsumer.getInstance());

        // if you add a producer you are practically dispatching it,
        // so make sure the internal producer map contains it.
        if (isProducer(target)) {
            registerProducer((Producer<?>) target);
        }
        } finally {
            lock.writeLock().unlock();
        }
    }

    private boolean isProducer(Object target) {
        return target instanceof Producer<?>;
    }

    @SuppressWarnings("unchecked")
    private Producer findProducer(Class<?> eventClazz) {
        //Map.containsKey does not fit because of producers for superclasses.
        for (Map.Entry<Class<?>, Producer<?>> entry : producers.entrySet()) {
            if (entry.getKey().isAssignableFrom(eventClazz)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public void remove(Object target) {
        lock.writeLock().lock(); //accessing producers, have to lock
        if (isProducer(target)) {
            Producer<?> producer = (Producer<?>) target;
            // Removes by event type, which also drops another producer registered for the same
            // type.
            producers.remove(producer.eventType());
        }
        lock.writeLock().unlock();
        // The delegate is updated after the producer map.
        delegate.remove(target);
    }

    /**
     * Finds methods for Subscription. Returns a List of SubscriberMethods.
     * @param target Receiver to analyze
     * @return a List of SubscriberMethods found in the class
     */
    private List<SubscriberMethod> findSubscriberMethods(Object target) {
        final Class<?> targetClass = target.getClass();
        // getDeclaredMethods skips inherited @Subscribe methods.
        return com.annimon.stream.Stream.of(Arrays.asList(targetClass.getDeclaredMethods()))
                .filter(SubscribeAnnotationFilter.getInstance())
                .map(SubscriberMethodMapper.create(this, target))
                .map(SubscriberMethodBinder.create(target))
                .collect(Collectors.toList());
    }

    /**
     * Rejects methods with zero or several parameters. The return type and visibility are not
     * checked here.
     */
    final Method validateSubscriber(Object target, Method method) {
        if (method.getParameterTypes().length != 1) {
            throw new SubscriberParameterException(target, method);
        }

        return method;
    }
}
