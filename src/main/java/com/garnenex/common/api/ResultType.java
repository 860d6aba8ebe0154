/*
 * Describes how ResultCallback turns a response body into a value. Each factory builds a Jackson
 * JavaType once and returns an instance whose package-private parse reads the body's character
 * stream with it. single accepts a custom ObjectMapper; list, wrapped and wrappedList use the
 * shared default mapper.
 */
package com.garnenex.common.api;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.SimpleType;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

public abstract class ResultType<T> {
    /**
     * The only bodiless type: ResultCallback checks isBodiless and never reads the body for it.
     */
    public static final ResultType<Void> empty = new ResultType<Void>() {
        @Override
        final Void parse(Reader reader) throws IOException {
            return null;
        }

        @Override
        final boolean isBodiless() {
            return true;
        }
    };

    static final ObjectMapper mapper = CustomObjectMapper.getDefault();

    public static <T> ResultType<T> single(Class<T> type) {
        return single(type, mapper);
    }

    public static <T> ResultType<T> single(Class<T> type, final ObjectMapper customMapper) {
        final JavaType javaType = SimpleType.construct(type);
        return new ResultType<T>() {
            @Override
            final T parse(Reader reader) throws IOException {
                return customMapper.readValue(reader, javaType);
            }
        };
    }

    public static <T> ResultType<List<T>> list(Class<T> type) {
        final JavaType javaType = CollectionType.construct(List.class, SimpleType.construct(type));
        return new ResultType<List<T>>() {
            @Override
            final List<T> parse(Reader reader) throws IOException {
                return mapper.readValue(reader, javaType);
            }
        };
    }

    /**
     * For an object with one key, such as {"user": {...}}, this reads it as a Wrapped map and
     * returns the inner value; an empty object gives null.
     */
    public static <T> ResultType<T> wrapped(Class<T> type) {
        final JavaType javaType = MapType.construct(Wrapped.class, SimpleType.construct(String.class), SimpleType.construct(type));
        return new ResultType<T>() {
            @Override
            final T parse(Reader reader) throws IOException {
                Wrapped<T> container = mapper.readValue(reader, javaType);
                return container.unwrap();
            }
        };
    }

    /**
     * Works the same way for an array of single-key objects, returning the inner values in array
     * order.
     */
    public static <T> ResultType<List<T>> wrappedList(Class<T> type) {
        final JavaType javaType = CollectionType.construct(WrappedList.class, MapType.construct(Wrapped.class, SimpleType.construct(String.class), SimpleType.construct(type)));
        return new ResultType<List<T>>() {
            @Override
            final List<T> parse(Reader reader) throws IOException {
                WrappedList<T> list = mapper.readValue(reader, javaType);
                return list.unwrap();
            }
        };
    }

    /**
     * The constructor is private, so only the anonymous subclasses in this class can exist, and
     * other code must use a factory.
     */
    private ResultType() {
    }

    abstract T parse(Reader reader) throws IOException;

    boolean isBodiless() {
        return false;
    }
}
