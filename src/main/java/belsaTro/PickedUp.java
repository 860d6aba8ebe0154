/*
 * Reads and writes a FlatBuffers table with no fields, so its presence alone carries the meaning,
 * for example as a Payload union value tagged PickedUp. Builder.build opens and closes an empty
 * object and returns its offset.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PickedUp extends Table {
  public static PickedUp getRootAsPickedUp(ByteBuffer _bb) { return getRootAsPickedUp(_bb, new PickedUp()); }
  /**
   * Adds the root offset stored at the buffer's position to that position to find the table, and
   * sets the buffer to little-endian.
   */
  public static PickedUp getRootAsPickedUp(ByteBuffer _bb, PickedUp obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public PickedUp __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb;  return this; } 

  public static void startPickedUp(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endPickedUp(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  /// Builder class for PickedUp
  static public class Builder extends AbstractBuilder {


    @Override
    public int build(FlatBufferBuilder builder) {
      // Zero fields, so the resulting vtable has no field entries.
      builder.startObject(0);
      return PickedUp.endPickedUp(builder);
    }
  }
}
