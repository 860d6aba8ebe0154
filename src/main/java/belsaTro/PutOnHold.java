/*
 * Reads and writes a FlatBuffers table with no fields, so its presence alone carries the meaning,
 * for example as a Payload union value tagged PutOnHold. Builder.build opens and closes an empty
 * object and returns its offset.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PutOnHold extends Table {
  public static PutOnHold getRootAsPutOnHold(ByteBuffer _bb) { return getRootAsPutOnHold(_bb, new PutOnHold()); }
  /**
   * Adds the root offset stored at the buffer's position to that position to find the table, and
   * switches the buffer to little-endian.
   */
  public static PutOnHold getRootAsPutOnHold(ByteBuffer _bb, PutOnHold obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public PutOnHold __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb;  return this; } 

  public static void startPutOnHold(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endPutOnHold(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  /// Builder class for PutOnHold
  static public class Builder extends AbstractBuilder {


    @Override
    public int build(FlatBufferBuilder builder) {
      // Zero fields, so only an empty vtable and the table header are written.
      builder.startObject(0);
      return PutOnHold.endPutOnHold(builder);
    }
  }
}
