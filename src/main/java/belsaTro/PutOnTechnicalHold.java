/*
 * Reads and writes a FlatBuffers table whose only content is a union: a type byte in slot 0 and an
 * offset to the reason table in slot 1. Readers call getRootAsPutOnTechnicalHold first. They then
 * read the raw type and table, or let acceptTechnicalHoldReasonVisitor pick the matching visitor
 * method from the type byte. Writers either pass an already-finished reason offset to
 * createPutOnTechnicalHold or use the nested Builder, which builds the reason from a
 * TechnicalHoldReason wrapper first. endPutOnTechnicalHold rejects a table without the reason
 * offset.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PutOnTechnicalHold extends Table {
  public static PutOnTechnicalHold getRootAsPutOnTechnicalHold(ByteBuffer _bb) { return getRootAsPutOnTechnicalHold(_bb, new PutOnTechnicalHold()); }
  /**
   * Forces little-endian order, as the FlatBuffers format requires, then reads the int at the
   * current position as an offset to the root table; a buffer at position 0 holding 12 puts the
   * table at byte 12.
   */
  public static PutOnTechnicalHold getRootAsPutOnTechnicalHold(ByteBuffer _bb, PutOnTechnicalHold obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public PutOnTechnicalHold __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * Vtable offset 4 is field 0; an absent field reads as 0, the NONE value.
   */
  public byte technicalHoldReasonType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public void acceptTechnicalHoldReasonVisitor(TechnicalHoldReason.Visitor visitor) {
    // Case values mirror the TechnicalHoldReason constants; 0 reaches visitUnknownMessage with
    // null, and any other value reaches no visitor method at all.
    switch (technicalHoldReasonType()) {
      case 1 :
        UnknownReason technicalHoldReason_unknownReason = new UnknownReason();
        technicalHoldReason(technicalHoldReason_unknownReason);
        visitor.visitUnknownReason(technicalHoldReason_unknownReason);
        break;
      case 2 :
        ConsoleUnavailable technicalHoldReason_consoleUnavailable = new ConsoleUnavailable();
        technicalHoldReason(technicalHoldReason_consoleUnavailable);
        visitor.visitConsoleUnavailable(technicalHoldReason_consoleUnavailable);
        break;
      case 3 :
        ClientUnavailable technicalHoldReason_clientUnavailable = new ClientUnavailable();
        technicalHoldReason(technicalHoldReason_clientUnavailable);
        visitor.visitClientUnavailable(technicalHoldReason_clientUnavailable);
        break;
      case 0:
        visitor.visitUnknownMessage(null);
        break;
      default:
        break;
    }
  }
  /**
   * Points the caller's object at the union member through __union and returns it, or returns null
   * when offset 6 is absent.
   */
  public Table technicalHoldReason(Table obj) { int o = __offset(6); return o != 0 ? __union(obj, o) : null; }

  public static int createPutOnTechnicalHold(FlatBufferBuilder builder,
      byte technicalHoldReason_type,
      int technicalHoldReasonOffset) {
    // The 4-byte offset is added before the 1-byte type, largest first, so padding stays small;
    // the reason table must already be finished in the builder.
    builder.startObject(2);
    PutOnTechnicalHold.addTechnicalHoldReason(builder, technicalHoldReasonOffset);
    PutOnTechnicalHold.addTechnicalHoldReasonType(builder, technicalHoldReason_type);
    return PutOnTechnicalHold.endPutOnTechnicalHold(builder);
  }

  public static void startPutOnTechnicalHold(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addTechnicalHoldReasonType(FlatBufferBuilder builder, byte technicalHoldReasonType) { builder.addByte(0, technicalHoldReasonType, 0); }
  public static void addTechnicalHoldReason(FlatBufferBuilder builder, int technicalHoldReasonOffset) { builder.addOffset(1, technicalHoldReasonOffset, 0); }
  public static int endPutOnTechnicalHold(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Only the reason offset is checked, not the type byte; a table lacking it fails here instead
    // of producing a buffer.
    builder.required(o, 6);  // technicalHoldReason
    return o;
  }



  public static class Builder extends belsaTro.AbstractBuilder {
    /**
     * If left null, build writes no fields and endPutOnTechnicalHold then fails its required
     * check.
     */
    private Union technicalHoldReason;

    public Builder technicalHoldReason(Union technicalHoldReason) {
      this.technicalHoldReason = technicalHoldReason;
      return this;
    }

    @Override
    public int build(FlatBufferBuilder _builder) {
      // The reason is built before startObject because a nested table cannot be written while this
      // one is open; -1 is never written.
      int technicalHoldReason1$ = this.technicalHoldReason == null ? -1 : technicalHoldReason.build(_builder);
      _builder.startObject(2);
      if (this.technicalHoldReason != null) {
        PutOnTechnicalHold.addTechnicalHoldReason(_builder, technicalHoldReason1$);
        // The type byte comes from the wrapper, so it matches the builder chosen through
        // asTechnicalHoldReason.
        PutOnTechnicalHold.addTechnicalHoldReasonType(_builder, this.technicalHoldReason.getUnionType());
      }

      return PutOnTechnicalHold.endPutOnTechnicalHold(_builder);
    }
  }
}
