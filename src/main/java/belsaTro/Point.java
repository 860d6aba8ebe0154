/*
 * Reads and writes a FlatBuffers table holding two float coordinates, x in slot 0 and y in slot 1.
 * Readers get 0.0 for any coordinate that is not stored. Writers use createPoint or fill a
 * Builder, whose fields start at 0.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Point extends Table {
  public static Point getRootAsPoint(ByteBuffer _bb) { return getRootAsPoint(_bb, new Point()); }
  public static Point getRootAsPoint(ByteBuffer _bb, Point obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Point __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb;  return this; } 
  /**
   * Entry 4 is field 0; an absent field reads as 0.0.
   */
  public float x() { int o = __offset(4); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public float y() { int o = __offset(6); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }

  public static int createPoint(FlatBufferBuilder builder,
      float x,
      float y) {
    // y is added before x, and Builder.build uses the same order.
    builder.startObject(2);
    Point.addY(builder, y);
    Point.addX(builder, x);
    return Point.endPoint(builder);
  }

  public static void startPoint(FlatBufferBuilder builder) { builder.startObject(2); }
  /**
   * With a default of 0.0, addFloat skips a zero x unless the builder forces defaults, so a zero
   * coordinate takes no space and still reads back as 0.0.
   */
  public static void addX(FlatBufferBuilder builder, float x) { builder.addFloat(0, x, 0.0); }
  public static void addY(FlatBufferBuilder builder, float y) { builder.addFloat(1, y, 0.0); }
  public static int endPoint(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  /// Builder class for Point
  static public class Builder extends AbstractBuilder {
    /**
     * Unset coordinates stay 0.0, which the table stores as an absent field.
     */
    private float x;
    private float y;

    public Point.Builder x(float v) {
      x = v;
      return this;
    }

    public Point.Builder y(float v) {
      y = v;
      return this;
    }

    @Override
    public int build(FlatBufferBuilder builder) {
      builder.startObject(2);
      Point.addY(builder, y);
      Point.addX(builder, x);
      return Point.endPoint(builder);
    }
  }
}
