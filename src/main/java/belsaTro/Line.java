/*
 * Reads and builds a FlatBuffers table whose one required field is a vector of Point tables.
 * Readers index the vector through relative offsets stored in the buffer. Writers must finish
 * every Point before the Line object opens. Builder.build does this by building the points,
 * packing their offsets with createPointsVector and then ending the Line, and the end check
 * rejects a Line that has no vector.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Line extends Table {
  public static Line getRootAsLine(ByteBuffer _bb) { return getRootAsLine(_bb, new Line()); }
  public static Line getRootAsLine(ByteBuffer _bb, Line obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Line __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public Point points(int j) { return points(new Point(), j); }
  /**
   * Each vector element is a 4-byte relative offset, so element j sits j * 4 bytes past the vector
   * start and __indirect follows it to the Point. j must be below pointsLength(), and a missing
   * vector gives null.
   */
  public Point points(Point obj, int j) { int o = __offset(4); return o != 0 ? obj.__init(__indirect(__vector(o) + j * 4), bb) : null; }
  public int pointsLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }

  public static int createLine(FlatBufferBuilder builder,
      int pointsOffset) {
    builder.startObject(1);
    Line.addPoints(builder, pointsOffset);
    return Line.endLine(builder);
  }

  public static void startLine(FlatBufferBuilder builder) { builder.startObject(1); }
  public static void addPoints(FlatBufferBuilder builder, int pointsOffset) { builder.addOffset(0, pointsOffset, 0); }
  /**
   * Offsets are added from last to first because the builder grows the buffer backwards, which
   * leaves data[0] as element 0.
   */
  public static int createPointsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startPointsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endLine(FlatBufferBuilder builder) {
    int o = builder.endObject();
    builder.required(o, 4);  // points
    return o;
  }

  public static class Builder extends AbstractBuilder {
    private Point.Builder[] points;

    public Builder points(Point.Builder[] points) {
      this.points = points;
      return this;
    }

    @Override
    public int build(FlatBufferBuilder builder) {
      int pointsOffset = -1;
      {
        int[] offsets = new int[points.length];
        for (int i = 0; i < points.length; i++) {
          // Each Point is finished here, before startObject, because the builder cannot construct
          // an object while another is open.
          offsets[i] = points[i].build(builder);
        }
        pointsOffset = Line.createPointsVector(builder, offsets);
      }
      builder.startObject(1);
      if (points != null) {
        addPoints(builder, pointsOffset);
      }
      return Line.endLine(builder);
    }
  }
}
