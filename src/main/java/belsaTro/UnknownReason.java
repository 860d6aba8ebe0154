/*
 * Reads and writes an empty FlatBuffers table used as the UnknownReason member of the
 * TechnicalHoldReason union. Its Builder is wrapped by TechnicalHoldReason.asTechnicalHoldReason
 * with type 1, and PutOnTechnicalHold builds it before its own table.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class UnknownReason extends Table {
  public static UnknownReason getRootAsUnknownReason(ByteBuffer _bb) { return getRootAsUnknownReason(_bb, new UnknownReason()); }
  public static UnknownReason getRootAsUnknownReason(ByteBuffer _bb, UnknownReason obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public UnknownReason __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }


  /**
   * Zero slots: the table carries no data beyond its type byte in the parent.
   */
  public static void startUnknownReason(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endUnknownReason(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends belsaTro.AbstractBuilder {
    @Override
    public int build(FlatBufferBuilder _builder) {
      _builder.startObject(0);

      return UnknownReason.endUnknownReason(_builder);
    }
  }
}
