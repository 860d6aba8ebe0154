/*
 * Reads and writes a FlatBuffers table holding two Point sub-tables, topLeft in slot 0 and
 * bottomRight in slot 1, and endRect requires both. After getRootAsRect, each accessor follows the
 * stored offset from the field to its Point. Writers either pass finished Point offsets to
 * createRect or hand Point.Builders to the nested Builder, which builds both points and then the
 * rect.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Rect extends Table {
  public static Rect getRootAsRect(ByteBuffer _bb) { return getRootAsRect(_bb, new Rect()); }
  /**
   * Sets little-endian order and adds the root offset found at the buffer position to that
   * position.
   */
  public static Rect getRootAsRect(ByteBuffer _bb, Rect obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Rect __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public Point topLeft() { return topLeft(new Point()); }
  /**
   * __indirect turns the relative offset stored in the field into the Point's absolute position;
   * passing a reused obj avoids an allocation, and an absent field gives null.
   */
  public Point topLeft(Point obj) { int o = __offset(4); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }
  public Point bottomRight() { return bottomRight(new Point()); }
  public Point bottomRight(Point obj) { int o = __offset(6); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }

  public static int createRect(FlatBufferBuilder builder,
      int topLeftOffset,
      int bottomRightOffset) {
    builder.startObject(2);
    // Field positions come from the slot index given to addOffset, so adding bottomRight first
    // leaves the layout readers see unchanged.
    Rect.addBottomRight(builder, bottomRightOffset);
    Rect.addTopLeft(builder, topLeftOffset);
    return Rect.endRect(builder);
  }

  public static void startRect(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addTopLeft(FlatBufferBuilder builder, int topLeftOffset) { builder.addOffset(0, topLeftOffset, 0); }
  public static void addBottomRight(FlatBufferBuilder builder, int bottomRightOffset) { builder.addOffset(1, bottomRightOffset, 0); }
  public static int endRect(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Both slots are checked, so a Rect with either Point missing fails here.
    builder.required(o, 4); // topLeft
    builder.required(o, 6); // bottomRight
    return o;
  }



  public static class Builder extends belsaTro.AbstractBuilder {
    /**
     * A null builder is skipped in build, which then trips the matching required check in endRect.
     */
    private Point.Builder topLeft;
    private Point.Builder bottomRight;

    public Builder topLeft(Point.Builder topLeft) {
      this.topLeft = topLeft;
      return this;
    }

    public Builder bottomRight(Point.Builder bottomRight) {
      this.bottomRight = bottomRight;
      return this;
    }

    @Override
    public int build(FlatBufferBuilder _builder) {
      // The child Points are built before startObject(2) opens this table, since nested tables must be
      // finished first.
      int bottomRight$ = this.bottomRight == null ? -1 : this.bottomRight.build(_builder);
      // -1 only stands in while the field is absent and is never added.
      int topLeft$ = this.topLeft == null ? -1 : this.topLeft.build(_builder);
      _builder.startObject(2);
      if (this.bottomRight != null) {
        Rect.addBottomRight(_builder, bottomRight$);
      }
      if (this.topLeft != null) {
        Rect.addTopLeft(_builder, topLeft$);
      }

      return Rect.endRect(_builder);
    }
  }
}
