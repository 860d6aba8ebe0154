/*
 * Reads and writes a FlatBuffers table that has no fields, so the table being present is the whole
 * message. getRootAsConsoleUnavailable finds the table in a received buffer, and Builder.build
 * writes an empty table and returns its offset.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ConsoleUnavailable extends Table {
  public static ConsoleUnavailable getRootAsConsoleUnavailable(ByteBuffer _bb) { return getRootAsConsoleUnavailable(_bb, new ConsoleUnavailable()); }
  /**
   * The first little-endian int at the buffer's position is the offset to the root table. Adding
   * the position to it gives the absolute start used as bb_pos.
   */
  public static ConsoleUnavailable getRootAsConsoleUnavailable(ByteBuffer _bb, ConsoleUnavailable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public ConsoleUnavailable __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public static void startConsoleUnavailable(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endConsoleUnavailable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends AbstractBuilder {
    public Builder() {
    }

    @Override
    public int build(FlatBufferBuilder builder) {
      builder.startObject(0);
      return ConsoleUnavailable.endConsoleUnavailable(builder);
    }
  }
}
