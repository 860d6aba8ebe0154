/*
 * Reads and writes a FlatBuffers table with no fields, whose presence alone signals the unfrozen
 * state. Readers call getRootAsVideoStreamUnfrozen. Writers open it with startVideoStreamUnfrozen
 * and close it with endVideoStreamUnfrozen, or use Builder.build, which runs the same two steps.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class VideoStreamUnfrozen extends Table {
  public static VideoStreamUnfrozen getRootAsVideoStreamUnfrozen(ByteBuffer _bb) { return getRootAsVideoStreamUnfrozen(_bb, new VideoStreamUnfrozen()); }
  public static VideoStreamUnfrozen getRootAsVideoStreamUnfrozen(ByteBuffer _bb, VideoStreamUnfrozen obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public VideoStreamUnfrozen __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }


  /**
   * Opens a zero-slot table that must be ended before another object starts.
   */
  public static void startVideoStreamUnfrozen(FlatBufferBuilder builder) { builder.startObject(0); }
  /**
   * Returns the finished table's offset, which a parent field or the finish step uses.
   */
  public static int endVideoStreamUnfrozen(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends belsaTro.AbstractBuilder {
    @Override
    public int build(FlatBufferBuilder _builder) {
      _builder.startObject(0);

      return VideoStreamUnfrozen.endVideoStreamUnfrozen(_builder);
    }
  }
}
