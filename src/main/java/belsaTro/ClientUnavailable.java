/*
 * Reads and writes a FlatBuffers table with no fields, so the message carries meaning only through
 * its type. The start/end pair and Builder.build each open a zero-slot object, close it at once
 * and return its offset.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ClientUnavailable extends Table {

  public static ClientUnavailable getRootAsClientUnavailable(ByteBuffer _bb) { return getRootAsClientUnavailable(_bb, new ClientUnavailable()); }
  public static ClientUnavailable getRootAsClientUnavailable(ByteBuffer _bb, ClientUnavailable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  /**
   * Stores the table start. No accessors read from it, because the table defines no slots.
   */
  public final ClientUnavailable __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }


  public static void startClientUnavailable(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endClientUnavailable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

    public static class Builder extends AbstractBuilder {
        @Override
        public int build(FlatBufferBuilder builder) {
        builder.startObject(0);
        return ClientUnavailable.endClientUnavailable(builder);
        }
    }
}
