/*
 * Base for builders that write a table and return its offset.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;

public abstract class AbstractBuilder {
    public abstract int build(FlatBufferBuilder builder);
}
