/*
 * Reads and writes a FlatBuffers table with no fields, so the message carries meaning only through
 * its type. Both the start/end pair and Builder.build open an object with zero slots, close it at
 * once and return its offset.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ClientConnectAccepted extends Table {

  public static ClientConnectAccepted getRootAsClientConnectAccepted(ByteBuffer _bb) { return getRootAsClientConnectAccepted(_bb, new ClientConnectAccepted()); }
  /**
   * The root offset read at the buffer's position locates the table, which has no fields to read
   * after that.
   */
  public static ClientConnectAccepted getRootAsClientConnectAccepted(ByteBuffer _bb, ClientConnectAccepted obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public final ClientConnectAccepted __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }


  public static void startClientConnectAccepted(FlatBufferBuilder builder) { builder.startObject(0); }
  public static int endClientConnectAccepted(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

    public static class Builder extends AbstractBuilder {
        @Override
        public int build(FlatBufferBuilder builder) {
        builder.startObject(0);
        return ClientConnectAccepted.endClientConnectAccepted(builder);
        }
    }
}
