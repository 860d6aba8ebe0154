/*
 * Pairs a drawing id with a nested Mat table in a FlatBuffers table. Field 0 is the id and field 1
 * is the offset to the Mat, which endDrawingTransformation requires. transformation() follows that
 * offset to a Mat accessor on the same buffer. Builder writes the Mat through its Mat.Builder
 * first, then opens this table and adds the offset and the id.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DrawingTransformation extends Table {
  public static DrawingTransformation getRootAsDrawingTransformation(ByteBuffer _bb) { return getRootAsDrawingTransformation(_bb, new DrawingTransformation()); }
  public static DrawingTransformation getRootAsDrawingTransformation(ByteBuffer _bb, DrawingTransformation obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public DrawingTransformation __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * Reads from vtable slot 4. A zero id is not stored, so 0 is returned both for a zero id and for
   * an absent one.
   */
  public int drawingId() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public Mat transformation() { return transformation(new Mat()); }
  public Mat transformation(Mat obj) { int o = __offset(6); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }

  public static int createDrawingTransformation(FlatBufferBuilder builder,
      int drawingId,
      int transformationOffset) {
    builder.startObject(2);
    DrawingTransformation.addTransformation(builder, transformationOffset);
    DrawingTransformation.addDrawingId(builder, drawingId);
    return DrawingTransformation.endDrawingTransformation(builder);
  }

  public static void startDrawingTransformation(FlatBufferBuilder builder) { builder.startObject(2); }
  /**
   * Despite the parameter name, the value written is the id itself as a plain int, not an offset.
   */
  public static void addDrawingId(FlatBufferBuilder builder, int drawingIdOffset) { builder.addInt(0, drawingIdOffset, 0); }
  public static void addTransformation(FlatBufferBuilder builder, int transformationOffset) { builder.addOffset(1, transformationOffset, 0); }
  public static int endDrawingTransformation(FlatBufferBuilder builder) {
    int o = builder.endObject();
    builder.required(o, 6);  // transformation
    return o;
  }
  
  public static class Builder extends AbstractBuilder {
  	private int drawingId;
  	private Mat.Builder transformation;
  	
  	public Builder() {
  	}

  	public Builder drawingId(int drawingId) {
  		this.drawingId = drawingId;
  		return this;
  	}
  	
  	public Builder transformation(Mat.Builder transformation) {
  		this.transformation = transformation;
  		return this;
  	}
  	  	
    @Override
    public int build(FlatBufferBuilder builder) {
      	// The value -1 marks an unset Mat. The offset is then left out, and the required check on
      	// slot 6 rejects the table.
      	int transformationOffset = transformation != null ? transformation.build(builder) : -1;
      	builder.startObject(2);
      	if(transformation != null)
      		addTransformation(builder, transformationOffset);
      	addDrawingId(builder, drawingId);
      	return endDrawingTransformation(builder);

    }
  }
}
