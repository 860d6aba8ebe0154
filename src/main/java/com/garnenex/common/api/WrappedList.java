/*
 * A list of Wrapped objects for JSON arrays of single-key objects; unwrap returns each inner value
 * in order, with null for an empty wrapper.
 */
package com.garnenex.common.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WrappedList<T> extends ArrayList<Wrapped<T>> {
    public WrappedList() {
        super();
    }

    public WrappedList(Collection<T> values, String key) {
        super(values.size());

        for (T value : values) {
            add(new Wrapped<>(value, key));
        }
    }

    public List<T> unwrap() {
        List<T> list = new ArrayList<>(this.size());

        for (Wrapped<T> wrapper : this) {
            list.add(wrapper.unwrap());
        }

        return list;
    }
}
