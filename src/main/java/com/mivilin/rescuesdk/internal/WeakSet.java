package com.mivilin.rescuesdk.internal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Set of weakly held values compared by identity; entries whose referent is collected are pruned
 * during add, remove, isEmpty and iteration.
 */
public class WeakSet<T> implements Iterable<T> {

    ArrayList<WeakReference<T>> refs = new ArrayList<>();

    public boolean add(T value) {
        for (Iterator<WeakReference<T>> iterator = refs.iterator(); iterator.hasNext();) {
            T rvalue = iterator.next().get();
            // Checked before the null test, so adding null matches a collected entry and returns
            // false.
            if (rvalue == value) return false;
            if (rvalue == null) {
                iterator.remove();
            }
        }
        refs.add(new WeakReference<T>(value));
        return true;
    }

    public boolean remove(T value) {
        for (Iterator<WeakReference<T>> iterator = refs.iterator(); iterator.hasNext();) {
            T rvalue = iterator.next().get();
            if (rvalue == value) {
                iterator.remove();
                return true;
            }
            if (rvalue == null) {
                iterator.remove();
            }
        }
        return false;
    }

    public void clear() {
        refs.clear();
    }

    public boolean isEmpty() {
        for (Iterator<WeakReference<T>> iterator = refs.iterator(); iterator.hasNext();) {
            if (iterator.next().get() != null) {
                return false;
            }
            iterator.remove();
        }
        return true;
    }

    @Override
    public Iterator<T> iterator() {
        return new WeakIterator();
    }

    class WeakIterator implements Iterator<T> {

        private int index;
        private T next;

        private WeakIterator() {
        }

        @Override
        public boolean hasNext() {
            // Skips and deletes collected entries until a live value is found; next holds it so
            // hasNext stays idempotent.
            while (next == null && index < refs.size()) {
                next = refs.get(index).get();
                if (next == null) {
                    refs.remove(index);
                } else {
                    index++;
                }
            }
            return next != null;
        }

        /**
         * Returns null when hasNext was not called first, rather than throwing.
         */
        @Override
        public T next() {
            T use = next;
            next = null;
            return use;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

}
