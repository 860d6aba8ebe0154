/*
 * Reads and writes a FlatBuffers table with no fields, so the message carries meaning only through
 * its type. Builder.build and the start/end pair each open an object with zero slots, close it at
 * once and return its offset.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ClientDisconnecting extends Table {

  public static ClientDisconnecting getRootAsClientDisconnecting(ByteBuffer _bb) { return getRootAsClientDisconnecting(_bb, new ClientDisconnecting()); }
  public static ClientDisconnecting getRootAsClientDisconnecting(ByteBuffer _bb, ClientDisconnecting obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  /**
   * Records where the table starts. There are no field accessors, so nothing is read past this
   * point.
   */
  public final ClientDisconnecting __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }


  public static void startClientDisconnecting(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endClientDisconnecting(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

    public static class Builder extends AbstractBuilder {
        @Override
        public int build(FlatBufferBuilder builder) {
        builder.startObject(0);
        return ClientDisconnecting.endClientDisconnecting(builder);
        }
    }
}
