/*
 * Describes an ellipse as a FlatBuffers table: a required offset to a Point table for the centre,
 * plus two float radii. center() follows the offset to a Point accessor, and the radius readers
 * fall back to 0 when a value was not stored. Builder writes the Point first and then the ellipse
 * table that refers to it.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Ellipse extends Table {
  public static Ellipse getRootAsEllipse(ByteBuffer _bb) { return getRootAsEllipse(_bb, new Ellipse()); }
  public static Ellipse getRootAsEllipse(ByteBuffer _bb, Ellipse obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Ellipse __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public Point center() { return center(new Point()); }
  public Point center(Point obj) { int o = __offset(4); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }
  /**
   * radiusX is at slot 6 (field 1) and radiusY at slot 8 (field 2). addFloat skips 0, so a zero
   * radius takes no space and still reads as 0.
   */
  public float radiusX() { int o = __offset(6); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public float radiusY() { int o = __offset(8); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }

  public static int createEllipse(FlatBufferBuilder builder,
      int centerOffset,
      float radiusX,
      float radiusY) {
    builder.startObject(3);
    Ellipse.addRadiusY(builder, radiusY);
    Ellipse.addRadiusX(builder, radiusX);
    Ellipse.addCenter(builder, centerOffset);
    return Ellipse.endEllipse(builder);
  }

  public static void startEllipse(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addCenter(FlatBufferBuilder builder, int centerOffset) { builder.addOffset(0, centerOffset, 0); }
  public static void addRadiusX(FlatBufferBuilder builder, float radiusX) { builder.addFloat(1, radiusX, 0); }
  public static void addRadiusY(FlatBufferBuilder builder, float radiusY) { builder.addFloat(2, radiusY, 0); }
  public static int endEllipse(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Slot 4 is field 0, the centre, so an ellipse ended without one fails this check.
    builder.required(o, 4);  // center
    return o;
  }
  
  public static class Builder extends AbstractBuilder {
  	private Point.Builder center;
  	private float radiusX;
  	private float radiusY;
  	
  	public Builder() {
  	}

  	public Builder center(Point.Builder center) {
  		this.center = center;
  		return this;
  	}
  	
  	public Builder radiusX(float radiusX) {
  		this.radiusX = radiusX;
  		return this;
  	}
  	
  	public Builder radiusY(float radiusY) {
  		this.radiusY = radiusY;
  		return this;
  	}
  	
    @Override
    public int build(FlatBufferBuilder builder) {
      	// A -1 here means no centre was set. addCenter is then skipped and endEllipse rejects the
      	// table.
      	int pointOffset = center != null ? center.build(builder) : -1;
      	builder.startObject(3);
      	addRadiusY(builder, radiusY);
      	addRadiusX(builder, radiusX);
      	if(center != null)
      		addCenter(builder, pointOffset);
      	return endEllipse(builder);
    }
  }
}
