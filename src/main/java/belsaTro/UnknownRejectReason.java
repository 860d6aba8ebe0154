/*
 * Reads and writes an empty FlatBuffers table that serves as the only member of the RejectReason
 * union. RejectReason.asRejectReason wraps its Builder with type 1. The wrapper's build then
 * writes this table and returns its offset to the parent.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class UnknownRejectReason extends Table {
  public static UnknownRejectReason getRootAsUnknownRejectReason(ByteBuffer _bb) { return getRootAsUnknownRejectReason(_bb, new UnknownRejectReason()); }
  public static UnknownRejectReason getRootAsUnknownRejectReason(ByteBuffer _bb, UnknownRejectReason obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public UnknownRejectReason __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }


  /**
   * Opens a table with no fields; the matching end call must follow before any other object is
   * written.
   */
  public static void startUnknownRejectReason(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endUnknownRejectReason(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends belsaTro.AbstractBuilder {
    @Override
    public int build(FlatBufferBuilder _builder) {
      _builder.startObject(0);

      return UnknownRejectReason.endUnknownRejectReason(_builder);
    }
  }
}
