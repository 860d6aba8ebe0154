/*
 * Carries a drawing id and a Drawing table as a FlatBuffers table, with the id in field 0 and the
 * drawing offset in field 1. Its layout and read path are the same as those of DrawingCompleted.
 * drawing() follows the stored offset to a Drawing accessor, and Builder emits the Drawing before
 * it opens this table.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DrawingUpdated extends Table {
  public static DrawingUpdated getRootAsDrawingUpdated(ByteBuffer _bb) { return getRootAsDrawingUpdated(_bb, new DrawingUpdated()); }
  public static DrawingUpdated getRootAsDrawingUpdated(ByteBuffer _bb, DrawingUpdated obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public DrawingUpdated __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public int drawingId() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public Drawing drawing() { return drawing(new Drawing()); }
  /**
   * Returns null when field 1 is absent. Otherwise obj is re-pointed at the nested table, so a
   * reused obj loses its former target.
   */
  public Drawing drawing(Drawing obj) { int o = __offset(6); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }

  public static int createDrawingUpdated(FlatBufferBuilder builder,
      int drawingId,
      int drawingOffset) {
    builder.startObject(2);
    DrawingUpdated.addDrawing(builder, drawingOffset);
    DrawingUpdated.addDrawingId(builder, drawingId);
    return DrawingUpdated.endDrawingUpdated(builder);
  }

  public static void startDrawingUpdated(FlatBufferBuilder builder) { builder.startObject(2); }
  /**
   * addInt with a default of 0 skips an id of 0, which drawingId() then reads back as 0.
   */
  public static void addDrawingId(FlatBufferBuilder builder, int drawingId) { builder.addInt(0, drawingId, 0); }
  public static void addDrawing(FlatBufferBuilder builder, int drawingOffset) { builder.addOffset(1, drawingOffset, 0); }
  public static int endDrawingUpdated(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Slot 6 is field 1, so a table ended without a drawing fails here.
    builder.required(o, 6);  // drawing
    return o;
  }
  
  public static class Builder extends AbstractBuilder {
  	int drawingId;
  	Drawing.Builder drawing;
  	
  	public Builder() {
  	}

  	public Builder drawingId(int drawingId) {
  		this.drawingId = drawingId;
  		return this;
  	}
  	
  	public Builder drawing(Drawing.Builder drawing) {
  		this.drawing = drawing;
  		return this;
  	}
  	  	
    @Override
    public int build(FlatBufferBuilder builder) {
      	// The child drawing must be complete before startObject is called; FlatBuffers tables
      	// cannot nest during construction.
      	int drawingOffset = drawing != null ? drawing.build(builder) : -1;

      	// When drawing is null, the -1 is never written because addDrawing is skipped.
      	builder.startObject(2);
      	if(drawing != null)
      		addDrawing(builder, drawingOffset);
      	addDrawingId(builder, drawingId);
      	return endDrawingUpdated(builder);
    }
  }
}
