/*
 * Reads and writes a FlatBuffers table with a required session_id string in slot 0 and a long last
 * received sequence id in slot 1. Builder.build writes the string before opening the table. It
 * then adds the long before the string offset and ends the table, which checks the session id.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ClientReconnecting extends Table {

  public static ClientReconnecting getRootAsClientReconnecting(ByteBuffer _bb) { return getRootAsClientReconnecting(_bb, new ClientReconnecting()); }
  public static ClientReconnecting getRootAsClientReconnecting(ByteBuffer _bb, ClientReconnecting obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public final ClientReconnecting __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * Returns null when slot 0 is absent. The ByteBuffer form returns the undecoded UTF-8 bytes.
   */
  public final String sessionId() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public final ByteBuffer sessionIdAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Slot 1 sits at vtable offset 6 (4 + 2 × 1). An id of 0 is dropped by the builder as the
   * default, yet it reads back as 0 all the same.
   */
  public final long lastReceivedSequenceId() { int o = __offset(6); return o != 0 ? bb.getLong(o + bb_pos) : 0; }

  public static int createClientReconnecting(FlatBufferBuilder builder,
      int sessionIdOffset,
      long lastReceivedSequenceId) {
    builder.startObject(2);
    // Each add call names its slot, so adding the 8-byte long before the 4-byte offset leaves the
    // read-back fields unchanged.
    ClientReconnecting.addLastReceivedSequenceId(builder, lastReceivedSequenceId);
    ClientReconnecting.addSessionId(builder, sessionIdOffset);
    return ClientReconnecting.endClientReconnecting(builder);
  }

  public static void startClientReconnecting(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addSessionId(FlatBufferBuilder builder, int sessionIdOffset) { builder.addOffset(0, sessionIdOffset, 0); }
  public static void addLastReceivedSequenceId(FlatBufferBuilder builder, long lastReceivedSequenceId) { builder.addLong(1, lastReceivedSequenceId, 0); }
  public static int endClientReconnecting(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Only session_id is enforced; an unset sequence id is allowed and reads as 0.
    builder.required(o, 4);  // session_id
    return o;
  }

    public static class Builder extends AbstractBuilder {
        private String sessionId;
        private long lastReceivedSequenceId;

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder lastReceivedSequenceId(long lastReceivedSequenceId) {
            this.lastReceivedSequenceId = lastReceivedSequenceId;
            return this;
        }

        @Override
        public int build(FlatBufferBuilder builder) {
        int sessionIdOffset = builder.createString(sessionId);
        builder.startObject(2);
        ClientReconnecting.addLastReceivedSequenceId(builder, lastReceivedSequenceId);
        if (sessionId != null) ClientReconnecting.addSessionId(builder, sessionIdOffset);
        return ClientReconnecting.endClientReconnecting(builder);
        }
    }
}
