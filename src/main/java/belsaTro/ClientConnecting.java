/*
 * Reads and writes a FlatBuffers table with one required string, session_id. Builder.build creates
 * the string before opening the table, because FlatBuffers forbids writing a string while an
 * object is open. It then adds the string's offset into slot 0 and ends the table.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ClientConnecting extends Table {

  public static ClientConnecting getRootAsClientConnecting(ByteBuffer _bb) { return getRootAsClientConnecting(_bb, new ClientConnecting()); }
  public static ClientConnecting getRootAsClientConnecting(ByteBuffer _bb, ClientConnecting obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public final ClientConnecting __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * Returns null if slot 0 is absent. The ByteBuffer form gives the UTF-8 bytes without decoding
   * them.
   */
  public final String sessionId() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public final ByteBuffer sessionIdAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public static int createClientConnecting(FlatBufferBuilder builder,
      int sessionIdOffset) {
    builder.startObject(1);
    ClientConnecting.addSessionId(builder, sessionIdOffset);
    return ClientConnecting.endClientConnecting(builder);
  }

  public static void startClientConnecting(FlatBufferBuilder builder) { builder.startObject(1); }
  public static void addSessionId(FlatBufferBuilder builder, int sessionIdOffset) { builder.addOffset(0, sessionIdOffset, 0); }
  public static int endClientConnecting(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Throws when the finished table lacks slot 0, so a message without a session id cannot be
    // ended here.
    builder.required(o, 4);  // session_id
    return o;
  }

    public static class Builder extends AbstractBuilder {
        private String sessionId;

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @Override
        public int build(FlatBufferBuilder builder) {
        int sessionIdOffset = builder.createString(sessionId);
        builder.startObject(1);
        if (sessionId != null) ClientConnecting.addSessionId(builder, sessionIdOffset);
        return ClientConnecting.endClientConnecting(builder);
        }
    }
}
