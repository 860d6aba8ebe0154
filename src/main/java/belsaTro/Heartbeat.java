/*
 * Reads and writes a FlatBuffers table with no fields, so a heartbeat carries nothing but its own
 * presence, for example as a Message payload of type 24. Builder.build opens and ends an empty
 * object.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Heartbeat extends Table {
  public static Heartbeat getRootAsHeartbeat(ByteBuffer _bb) { return getRootAsHeartbeat(_bb, new Heartbeat()); }
  /**
   * Sets little-endian order on the caller's buffer, then adds the root offset stored at the
   * current position to that position; position 0 holding 12 puts the table at byte 12.
   */
  public static Heartbeat getRootAsHeartbeat(ByteBuffer _bb, Heartbeat obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Heartbeat __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }


  public static void startHeartbeat(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endHeartbeat(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends AbstractBuilder {

    @Override
    public int build(FlatBufferBuilder builder) {
      builder.startObject(0);
      return Heartbeat.endHeartbeat(builder);
    }
  }
}
