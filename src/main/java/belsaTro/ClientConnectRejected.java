/*
 * Reads and writes a FlatBuffers table carrying a required union, reject_reason. The union is
 * stored as a type byte in slot 0 and a table offset in slot 1. Readers call
 * acceptRejectReasonVisitor, which reads the type byte and dispatches to a RejectReason.Visitor.
 * Writers hand a Union to Builder, whose build writes the union member first and then records its
 * offset and its union type.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ClientConnectRejected extends Table {

  public static ClientConnectRejected getRootAsClientConnectRejected(ByteBuffer _bb) { return getRootAsClientConnectRejected(_bb, new ClientConnectRejected()); }
  public static ClientConnectRejected getRootAsClientConnectRejected(ByteBuffer _bb, ClientConnectRejected obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public final ClientConnectRejected __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public final byte rejectReasonType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * Type 0 calls visitUnknownMessage with null and reads nothing more. Type 1 fills a new
   * UnknownRejectReason from the union slot before visiting it. Any other type visits nothing.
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
   * __union points obj at the table referenced from slot 1 (vtable offset 6), so the caller must
   * choose obj's class from rejectReasonType.
   */
  public final Table rejectReason(Table obj) { int o = __offset(6); return o != 0 ? __union(obj, o) : null; }

  public static int createClientConnectRejected(FlatBufferBuilder builder,
      byte rejectReasonType,
      int rejectReasonOffset) {
    builder.startObject(2);
    // Each add call names its slot, so adding the 4-byte offset before the type byte doesn't
    // change how either is read back.
    ClientConnectRejected.addRejectReason(builder, rejectReasonOffset);
    ClientConnectRejected.addRejectReasonType(builder, rejectReasonType);
    return ClientConnectRejected.endClientConnectRejected(builder);
  }

  public static void startClientConnectRejected(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addRejectReasonType(FlatBufferBuilder builder, byte rejectReasonType) { builder.addByte(0, rejectReasonType, 0); }
  public static void addRejectReason(FlatBufferBuilder builder, int rejectReasonOffset) { builder.addOffset(1, rejectReasonOffset, 0); }
  public static int endClientConnectRejected(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Fails if slot 1 is absent. The type byte defaults to 0 and is dropped when 0, so reading it
    // then also yields 0.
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
        if (rejectReason != null) ClientConnectRejected.addRejectReason(builder, rejectReasonOffset);
        ClientConnectRejected.addRejectReasonType(builder, rejectReason.getUnionType());
        return ClientConnectRejected.endClientConnectRejected(builder);
        }
    }
}
