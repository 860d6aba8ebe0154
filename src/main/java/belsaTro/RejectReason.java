/*
 * Pairs a RejectReason union type byte with the builder for its member table, so a parent can
 * write both the type and the offset. name maps a type value to its label, and Visitor offers
 * empty defaults for each case. Only UnknownRejectReason, type 1, can be wrapped.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RejectReason extends Union {
  public static final byte NONE = 0;
  public static final byte UnknownRejectReason = 1;

  public static final String[] names = { "NONE", "UnknownRejectReason", };

  /**
   * Indexes the array directly, so name(1) gives "UnknownRejectReason" and values outside 0..1
   * throw ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }

  private byte type;
  @Override
  public final byte getUnionType() { return type; }

  private AbstractBuilder builder;
  @Override
  public final int build(FlatBufferBuilder _builder) { return builder.build(_builder); }

  private RejectReason(byte type, AbstractBuilder builder) {
    this.type = type;
    this.builder = builder;
  }

  /**
   * The literal 1 has to match the UnknownRejectReason constant above, because readers switch on
   * this byte.
   */
  public static RejectReason asRejectReason(UnknownRejectReason.Builder _builder) { return new RejectReason((byte) 1, _builder); }

  public static abstract class Visitor {
    public void visitUnknownMessage(Table unknownMessage) {}
    public void visitUnknownRejectReason(UnknownRejectReason unknownRejectReason) {}
  }
}
