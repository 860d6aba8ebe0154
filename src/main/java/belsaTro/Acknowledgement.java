/*
 * Reads and writes a FlatBuffers table holding one long sequence id. Readers wrap a buffer with
 * getRootAsAcknowledgement and call sequenceId. Writers either call createAcknowledgement or set a
 * value on Builder and call build. Both return the table's offset, which the caller uses to finish
 * the buffer.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Acknowledgement extends Table {

  public static Acknowledgement getRootAsAcknowledgement(ByteBuffer _bb) { return getRootAsAcknowledgement(_bb, new Acknowledgement()); }
  /**
   * Sets little-endian order on the caller's buffer, then reads the 4-byte root offset at its
   * position and adds that position to find the table start.
   */
  public static Acknowledgement getRootAsAcknowledgement(ByteBuffer _bb, Acknowledgement obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public final Acknowledgement __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * Slot 0 sits at vtable offset 4. If the field is absent, including a 0 that the builder dropped
   * as the default, this reads back 0.
   */
  public final long sequenceId() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }

  public static int createAcknowledgement(FlatBufferBuilder builder,
      long sequenceId) {
    builder.startObject(1);
    Acknowledgement.addSequenceId(builder, sequenceId);
    return Acknowledgement.endAcknowledgement(builder);
  }

  public static void startAcknowledgement(FlatBufferBuilder builder) { builder.startObject(1); }
  public static void addSequenceId(FlatBufferBuilder builder, long sequenceId) { builder.addLong(0, sequenceId, 0); }
  public static int endAcknowledgement(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

    public static class Builder extends AbstractBuilder {
        private long sequenceId;

        public Builder sequenceId(long sequenceId) {
            this.sequenceId = sequenceId;
            return this;
        }

        @Override
        public int build(FlatBufferBuilder builder) {
        builder.startObject(1);
        Acknowledgement.addSequenceId(builder, sequenceId);
        return Acknowledgement.endAcknowledgement(builder);
        }
    }
}
