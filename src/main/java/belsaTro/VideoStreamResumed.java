/*
 * Reads and writes a FlatBuffers table that holds no fields, so the resumed state is carried by
 * the table's presence. getRootAsVideoStreamResumed places a reader on it. Writers pair
 * startVideoStreamResumed with endVideoStreamResumed, or call Builder.build, which does both.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class VideoStreamResumed extends Table {
  public static VideoStreamResumed getRootAsVideoStreamResumed(ByteBuffer _bb) { return getRootAsVideoStreamResumed(_bb, new VideoStreamResumed()); }
  public static VideoStreamResumed getRootAsVideoStreamResumed(ByteBuffer _bb, VideoStreamResumed obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public VideoStreamResumed __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }


  /**
   * startObject(0) gives the table a vtable with no slots.
   */
  public static void startVideoStreamResumed(FlatBufferBuilder builder) { builder.startObject(0); }
  /**
   * The offset returned here is what a parent table stores or the buffer is finished with.
   */
  public static int endVideoStreamResumed(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends belsaTro.AbstractBuilder {
    @Override
    public int build(FlatBufferBuilder _builder) {
      _builder.startObject(0);

      return VideoStreamResumed.endVideoStreamResumed(_builder);
    }
  }
}
