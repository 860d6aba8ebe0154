/*
 * Reads and writes a FlatBuffers table with no fields, where its presence alone carries the
 * meaning. getRootAsUnfreezeVideoStream places a reader on the root table. Writing is
 * startUnfreezeVideoStream followed by endUnfreezeVideoStream, or Builder doing the same.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class UnfreezeVideoStream extends Table {
  public static UnfreezeVideoStream getRootAsUnfreezeVideoStream(ByteBuffer _bb) { return getRootAsUnfreezeVideoStream(_bb, new UnfreezeVideoStream()); }
  public static UnfreezeVideoStream getRootAsUnfreezeVideoStream(ByteBuffer _bb, UnfreezeVideoStream obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public UnfreezeVideoStream __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }


  /**
   * Opens a table with zero field slots; it has to be closed with endUnfreezeVideoStream before
   * another table is started.
   */
  public static void startUnfreezeVideoStream(FlatBufferBuilder builder) { builder.startObject(0); }
  /**
   * Gives back the builder offset of the empty table, which a parent can store or the buffer can
   * be finished with.
   */
  public static int endUnfreezeVideoStream(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends belsaTro.AbstractBuilder {
    @Override
    public int build(FlatBufferBuilder _builder) {
      _builder.startObject(0);

      return UnfreezeVideoStream.endUnfreezeVideoStream(_builder);
    }
  }
}
