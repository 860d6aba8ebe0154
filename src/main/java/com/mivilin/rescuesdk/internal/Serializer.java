package com.mivilin.rescuesdk.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Convenience class for (de)serializing objects.
 */
public class Serializer {

    /**
     * The stream is closed only after toByteArray, which already holds everything writeObject
     * wrote.
     */
    public static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutput out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        byte[] result = bytes.toByteArray();
        out.close();
        bytes.close();
        return result;
    }

    /**
     * The buffer must hold a single object written by serialize; a stream-level failure throws
     * IOException.
     */
    public static Object deserialize(byte[] buf) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(buf);
        ObjectInput inputStream = new ObjectInputStream(in);
        Object result = inputStream.readObject();
        in.close();
        inputStream.close();
        return result;
    }

}
