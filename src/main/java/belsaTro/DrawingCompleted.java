/*
 * Carries a Drawing together with an integer id as a FlatBuffers table: field 0 is the id and
 * field 1 is an offset to a Drawing table. Readers call getRootAsDrawingCompleted and then
 * drawing(), which wraps the nested table. Writers finish the Drawing first and then this table,
 * either with createDrawingCompleted or with Builder, which does both in that order.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class DrawingCompleted extends Table {
  public static DrawingCompleted getRootAsDrawingCompleted(ByteBuffer _bb) { return getRootAsDrawingCompleted(_bb, new DrawingCompleted()); }
  public static DrawingCompleted getRootAsDrawingCompleted(ByteBuffer _bb, DrawingCompleted obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public DrawingCompleted __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * addDrawingId passes 0 as the default, so an id of 0 is never stored and reads back as 0 when
   * absent.
   */
  public int drawingId() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public Drawing drawing() { return drawing(new Drawing()); }
  /**
   * __indirect follows the stored offset from the field to the Drawing table. Passing an existing
   * obj re-points it instead of allocating a new accessor.
   */
  public Drawing drawing(Drawing obj) { int o = __offset(6); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }

  public static int createDrawingCompleted(FlatBufferBuilder builder,
      int drawingId,
      int drawingOffset) {
    builder.startObject(2);
    DrawingCompleted.addDrawing(builder, drawingOffset);
    DrawingCompleted.addDrawingId(builder, drawingId);
    return DrawingCompleted.endDrawingCompleted(builder);
  }

  public static void startDrawingCompleted(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addDrawingId(FlatBufferBuilder builder, int drawingId) { builder.addInt(0, drawingId, 0); }
  public static void addDrawing(FlatBufferBuilder builder, int drawingOffset) { builder.addOffset(1, drawingOffset, 0); }
  public static int endDrawingCompleted(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Slot 6 is field 1, the drawing; a missing drawing makes endObject's result rejected here.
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
      	// The Drawing must be finished before startObject. The value -1 only marks that no drawing
      	// was set; in that case the field is skipped and endDrawingCompleted rejects the table.
      	int drawingOffset = drawing != null ? drawing.build(builder) : -1;

      	builder.startObject(2);
      	if(drawing != null)
      		addDrawing(builder, drawingOffset);
      	addDrawingId(builder, drawingId);
      	return endDrawingCompleted(builder);

    }
  }
}
