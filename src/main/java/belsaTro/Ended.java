/*
 * Reads and writes an empty FlatBuffers table, so the table's presence is the whole message.
 * getRootAsEnded finds the table at the offset stored at the buffer's position. Builder writes the
 * table and returns its offset.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Ended extends Table {
  public static Ended getRootAsEnded(ByteBuffer _bb) { return getRootAsEnded(_bb, new Ended()); }
  public static Ended getRootAsEnded(ByteBuffer _bb, Ended obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Ended __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public static void startEnded(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endEnded(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends AbstractBuilder {
    public Builder() {
    }

    @Override
    public int build(FlatBufferBuilder builder) {
      // startObject(0) opens a table with no field slots.
      builder.startObject(0);
      return Ended.endEnded(builder);
    }
  }
}
