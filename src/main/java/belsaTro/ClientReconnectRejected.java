/*
 * Reads and writes a FlatBuffers table with a required reject_reason union. The union's type byte
 * sits in slot 0 and its table offset in slot 1. acceptRejectReasonVisitor turns the type byte
 * into a call on a RejectReason.Visitor. Builder.build writes the Union's member before opening
 * this table, then adds the member's offset and its union type.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ClientReconnectRejected extends Table {

  public static ClientReconnectRejected getRootAsClientReconnectRejected(ByteBuffer _bb) { return getRootAsClientReconnectRejected(_bb, new ClientReconnectRejected()); }
  public static ClientReconnectRejected getRootAsClientReconnectRejected(ByteBuffer _bb, ClientReconnectRejected obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public final ClientReconnectRejected __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public final byte rejectReasonType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * For example, type 1 makes a fresh UnknownRejectReason, points it at the union table and passes
   * it to visitUnknownRejectReason. Type 0 passes null to visitUnknownMessage, and any other value
   * makes no visitor call.
   */
  public final void acceptRejectReasonVisitor(RejectReason.Visitor visitor) {
      byte rejectReasonType = rejectReasonType();

      switch (rejectReasonType) {
          case 0:
              visitor.visitUnknownMessage(null);
              return;
          case 1:
              UnknownRejectReason unknownRejectReason = new UnknownRejectReason();
              this.rejectReason(unknownRejectReason);
              visitor.visitUnknownRejectReason(unknownRejectReason);
              break;
          default:
              break;
      }
  }

  /**
   * Reads slot 1 (vtable offset 6) into whatever Table obj the caller supplies, which must match
   * rejectReasonType.
   */
  public final Table rejectReason(Table obj) { int o = __offset(6); return o != 0 ? __union(obj, o) : null; }

  public static int createClientReconnectRejected(FlatBufferBuilder builder,
      byte rejectReasonType,
      int rejectReasonOffset) {
    builder.startObject(2);
    // Slots are named in each call, so the offset-then-byte order leaves the read-back values
    // unchanged.
    ClientReconnectRejected.addRejectReason(builder, rejectReasonOffset);
    ClientReconnectRejected.addRejectReasonType(builder, rejectReasonType);
    return ClientReconnectRejected.endClientReconnectRejected(builder);
  }

  public static void startClientReconnectRejected(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addRejectReasonType(FlatBufferBuilder builder, byte rejectReasonType) { builder.addByte(0, rejectReasonType, 0); }
  public static void addRejectReason(FlatBufferBuilder builder, int rejectReasonOffset) { builder.addOffset(1, rejectReasonOffset, 0); }
  public static int endClientReconnectRejected(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Ending fails unless slot 1 holds an offset. A type of 0 is dropped as the default and still
    // reads back as 0.
    builder.required(o, 6);  // reject_reason
    return o;
  }

    public static class Builder extends AbstractBuilder {
        private Union rejectReason;

        public Builder rejectReason(Union rejectReason) {
            this.rejectReason = rejectReason;
            return this;
        }

        @Override
        public int build(FlatBufferBuilder builder) {
        int rejectReasonOffset = rejectReason != null ? rejectReason.build(builder) : -1;
        builder.startObject(2);
        if (rejectReason != null) ClientReconnectRejected.addRejectReason(builder, rejectReasonOffset);
        ClientReconnectRejected.addRejectReasonType(builder, rejectReason.getUnionType());
        return ClientReconnectRejected.endClientReconnectRejected(builder);
        }
    }
}
