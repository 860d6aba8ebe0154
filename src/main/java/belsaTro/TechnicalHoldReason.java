/*
 * Pairs a TechnicalHoldReason union type byte with the builder of one of three reason tables.
 * PutOnTechnicalHold.Builder reads the type from getUnionType and the offset from build. Reading
 * goes the other way, through PutOnTechnicalHold.acceptTechnicalHoldReasonVisitor, which calls the
 * matching method of Visitor. name turns a type value into its label.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TechnicalHoldReason extends Union {
  public static final byte NONE = 0;
  public static final byte UnknownReason = 1;
  public static final byte ConsoleUnavailable = 2;
  public static final byte ClientUnavailable = 3;

  public static final String[] names = { "NONE", "UnknownReason", "ConsoleUnavailable", "ClientUnavailable", };

  /**
   * name(3) returns "ClientUnavailable"; values outside 0..3 throw ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }

  private byte type;
  @Override
  public final byte getUnionType() { return type; }

  private AbstractBuilder builder;
  /**
   * Forwards to the wrapped builder, so the reason table is written when the parent builds, not
   * when it is wrapped.
   */
  @Override
  public final int build(FlatBufferBuilder _builder) { return builder.build(_builder); }

  /**
   * Private, so a type byte can only be paired with a builder through the asTechnicalHoldReason
   * overloads below.
   */
  private TechnicalHoldReason(byte type, AbstractBuilder builder) {
    this.type = type;
    this.builder = builder;
  }

  public static TechnicalHoldReason asTechnicalHoldReason(UnknownReason.Builder _builder) { return new TechnicalHoldReason((byte) 1, _builder); }
  public static TechnicalHoldReason asTechnicalHoldReason(ConsoleUnavailable.Builder _builder) { return new TechnicalHoldReason((byte) 2, _builder); }
  public static TechnicalHoldReason asTechnicalHoldReason(ClientUnavailable.Builder _builder) { return new TechnicalHoldReason((byte) 3, _builder); }

  /**
   * visitUnknownMessage receives null when the stored type is 0; every method is empty, so a case
   * not overridden does nothing.
   */
  public static abstract class Visitor {
    public void visitUnknownMessage(Table unknownMessage) {}
    public void visitUnknownReason(UnknownReason unknownReason) {}
    public void visitConsoleUnavailable(ConsoleUnavailable consoleUnavailable) {}
    public void visitClientUnavailable(ClientUnavailable clientUnavailable) {}
  }
}
