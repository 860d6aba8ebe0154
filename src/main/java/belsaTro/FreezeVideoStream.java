/*
 * Reads and writes a FlatBuffers table with no fields, so its presence alone is the message.
 * Builder.build and the static start/end pair produce the same empty table and return its offset
 * for a parent table or a finish call.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FreezeVideoStream extends Table {
  public static FreezeVideoStream getRootAsFreezeVideoStream(ByteBuffer _bb) { return getRootAsFreezeVideoStream(_bb, new FreezeVideoStream()); }
  /**
   * Switches the buffer to little-endian, the FlatBuffers wire order, before reading the root
   * offset.
   */
  public static FreezeVideoStream getRootAsFreezeVideoStream(ByteBuffer _bb, FreezeVideoStream obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FreezeVideoStream __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public static void startFreezeVideoStream(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endFreezeVideoStream(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends AbstractBuilder {
    public Builder() {
    }

    @Override
    public int build(FlatBufferBuilder builder) {
      builder.startObject(0);
      return FreezeVideoStream.endFreezeVideoStream(builder);
    }
  }
}
