/*
 * Wraps one of three shape builders, Ellipse, Rect or Line, with its union type byte, so a parent
 * table can write both the member table and its type. The private constructor lets asShape
 * overloads alone fix each pairing. Visitor supplies empty methods, so a subclass overrides just
 * the cases it handles.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Shape extends Union {
  public static final byte NONE = 0;
  public static final byte Ellipse = 1;
  public static final byte Rect = 2;
  public static final byte Line = 3;

  public static final String[] names = { "NONE", "Ellipse", "Rect", "Line", };

  /**
   * name(2) returns "Rect"; any value outside 0..3 throws ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }

  private byte type;
  @Override
  public final byte getUnionType() { return type; }

  private AbstractBuilder builder;
  @Override
  public final int build(FlatBufferBuilder _builder) { return builder.build(_builder); }

  private Shape(byte type, AbstractBuilder builder) {
    this.type = type;
    this.builder = builder;
  }

  public static Shape asShape(Ellipse.Builder _builder) { return new Shape((byte) 1, _builder); }
  public static Shape asShape(Rect.Builder _builder) { return new Shape((byte) 2, _builder); }
  /**
   * Each overload hard-codes the byte of its own constant: 1 Ellipse, 2 Rect, 3 Line.
   */
  public static Shape asShape(Line.Builder _builder) { return new Shape((byte) 3, _builder); }

  public static abstract class Visitor {
    public void visitUnknownMessage(Table unknownMessage) {}
    public void visitEllipse(Ellipse ellipse) {}
    public void visitRect(Rect rect) {}
    public void visitLine(Line line) {}
  }
}
