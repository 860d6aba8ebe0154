/*
 * Reads and writes a FlatBuffers table holding the last received sequence id and a vector of
 * MissedMessage tables. Builder.build first builds each nested MissedMessage.Builder, then writes
 * a vector of their offsets. Only then does it open this table to add the id and the vector, since
 * FlatBuffers needs every child written before its parent object starts.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ClientReconnectAccepted extends Table {

  public static ClientReconnectAccepted getRootAsClientReconnectAccepted(ByteBuffer _bb) { return getRootAsClientReconnectAccepted(_bb, new ClientReconnectAccepted()); }
  public static ClientReconnectAccepted getRootAsClientReconnectAccepted(ByteBuffer _bb, ClientReconnectAccepted obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public final ClientReconnectAccepted __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * Slot 0 holds a long. If it is absent, or was dropped as the default 0, this reads back 0.
   */
  public final long lastReceivedSequenceId() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public final MissedMessage missedBackendMessages(int j) { return missedBackendMessages(new MissedMessage(), j); }
  /**
   * __vector gives the start of the vector data, and element j is a 4-byte relative offset at j*4.
   * __indirect follows that offset to the MissedMessage table. j must be below
   * missedBackendMessagesLength, which is 0 when the field is absent.
   */
  public final MissedMessage missedBackendMessages(MissedMessage obj, int j) { int o = __offset(6); return o != 0 ? obj.__init(__indirect(__vector(o) + j * 4), bb) : null; }
  public final int missedBackendMessagesLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }

  public static int createClientReconnectAccepted(FlatBufferBuilder builder,
      long lastReceivedSequenceId,
      int missedBackendMessagesOffset) {
    builder.startObject(2);
    ClientReconnectAccepted.addLastReceivedSequenceId(builder, lastReceivedSequenceId);
    ClientReconnectAccepted.addMissedBackendMessages(builder, missedBackendMessagesOffset);
    return ClientReconnectAccepted.endClientReconnectAccepted(builder);
  }

  public static void startClientReconnectAccepted(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addLastReceivedSequenceId(FlatBufferBuilder builder, long lastReceivedSequenceId) { builder.addLong(0, lastReceivedSequenceId, 0); }
  public static void addMissedBackendMessages(FlatBufferBuilder builder, int missedBackendMessagesOffset) { builder.addOffset(1, missedBackendMessagesOffset, 0); }
  /**
   * Offsets are added from the last element to the first because the builder writes back to front,
   * so data[0] reads first. For example, with data {a, b}, b is written, then a, and index 0 reads
   * a.
   */
  public static int createMissedBackendMessagesVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  /**
   * Callers using this start form must add the element offsets themselves in reverse order and
   * then call endVector.
   */
  public static void startMissedBackendMessagesVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endClientReconnectAccepted(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

    public static class Builder extends AbstractBuilder {
        private long lastReceivedSequenceId;
        private MissedMessage.Builder[] missedBackendMessages;

        public Builder lastReceivedSequenceId(long lastReceivedSequenceId) {
            this.lastReceivedSequenceId = lastReceivedSequenceId;
            return this;
        }

        public Builder missedBackendMessages(MissedMessage.Builder[] missedBackendMessages) {
            this.missedBackendMessages = missedBackendMessages;
            return this;
        }

        @Override
        public int build(FlatBufferBuilder builder) {
        // An unset missedBackendMessages yields no offsets, and the null test further down leaves
        // the field absent.
        int[] missedBackendMessagesOffset = new int[missedBackendMessages == null ? 0 : missedBackendMessages.length];
        for (int i = 0; i < missedBackendMessagesOffset.length; i++) {
            missedBackendMessagesOffset[i] = missedBackendMessages[i].build(builder);
        }
        // A non-null but empty array still writes an empty vector and sets the field. Readers see
        // length 0 either way, but the field is present.
        int missedBackendMessagesOffsetVector = missedBackendMessages == null ? 0 : ClientReconnectAccepted.createMissedBackendMessagesVector(builder, missedBackendMessagesOffset);
        builder.startObject(2);
        ClientReconnectAccepted.addLastReceivedSequenceId(builder, lastReceivedSequenceId);
        if (missedBackendMessages != null) ClientReconnectAccepted.addMissedBackendMessages(builder, missedBackendMessagesOffsetVector);
        return ClientReconnectAccepted.endClientReconnectAccepted(builder);
        }
    }
}
