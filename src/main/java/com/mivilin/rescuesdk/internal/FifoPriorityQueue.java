/*
 * Priority queue of comparable elements that keeps first-in-first-out order among elements that
 * compare equal. Each element is wrapped in an entry stamped with a sequence number, and the
 * entries are held in a PriorityBlockingQueue. The Queue methods delegate to enqueue, dequeue and
 * peekItem, while takeItem and pollTimed expose the blocking waits. Every read unwraps the entry,
 * so a missing entry, from an empty queue or an expired timed poll, comes back as null.
 */
package com.mivilin.rescuesdk.internal;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class FifoPriorityQueue<E extends Comparable<E>> extends AbstractQueue<E>
{

    private PriorityBlockingQueue<PrioritizedEntry<E>> queue =
        new PriorityBlockingQueue<PrioritizedEntry<E>>();

    @Override
    public boolean offer(E e)
    {
        return enqueue(e);
    }

    @Override
    public E peek()
    {
        return peekItem();
    }

    @Override
    public E poll()
    {
        return dequeue();
    }

    /**
     * The iterator walks the underlying PriorityBlockingQueue, which does not visit elements in
     * priority order. Its remove deletes the current entry from that queue.
     */
    @Override
    public Iterator<E> iterator()
    {
        final Iterator<PrioritizedEntry<E>> iterator = this.queue.iterator();
        return new Iterator<E>()
        {
            @Override
            public boolean hasNext()
            {
                return iterator.hasNext();
            }

            @Override
            public E next()
            {
                return iterator.next().getValue();
            }

            @Override
            public void remove()
            {
                iterator.remove();
            }
        };
    }

    @Override
    public int size()
    {
        return this.queue.size();
    }

    public boolean enqueue(E item)
    {
        return this.queue.offer(new PrioritizedEntry<E>(item));
    }

    public E dequeue()
    {
        return unwrap(this.queue.poll());
    }

    public E peekItem()
    {
        return unwrap(this.queue.peek());
    }

    public E takeItem() throws InterruptedException
    {
        return unwrap(this.queue.take());
    }

    public E pollTimed(long timeout, TimeUnit unit) throws InterruptedException
    {
        return unwrap(this.queue.poll(timeout, unit));
    }

    private E unwrap(PrioritizedEntry<E> entry)
    {
        E returnValue = null;

        if (entry != null)
        {
            returnValue = entry.getValue();
        }

        return returnValue;
    }

    static class PrioritizedEntry<E extends Comparable<? super E>> implements Comparable
    {
        /**
         * The counter is static, so sequence numbers increase across every queue instance; only
         * their relative order is used, for breaking ties.
         */
        static final AtomicLong sequenceCounter = new AtomicLong(0);

        final long sequence;
        final E value;

        @Override
        @SuppressWarnings("unchecked")
        public int compareTo(Object o)
        {
            return compareWith((PrioritizedEntry<E>) o);
        }

        public PrioritizedEntry(E e)
        {
            this.sequence = sequenceCounter.getAndIncrement();
            this.value = e;
        }

        public E getValue()
        {
            return value;
        }

        /**
         * Equal values fall back to insertion order: if A is enqueued with sequence 5 and an equal
         * B with sequence 6, A compares as -1 and is polled first. Two entries wrapping the very
         * same object return the value comparison unchanged.
         */
        public int compareWith(PrioritizedEntry<E> other)
        {
            int priorityComparison = value.compareTo(other.value);
            if (priorityComparison == 0 && other.value != value)
            {
                return sequence < other.sequence ? -1 : 1;
            }
            return priorityComparison;
        }
    }
}
