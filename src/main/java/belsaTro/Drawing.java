/*
 * Reads and builds a FlatBuffers table for one drawn shape with its brush colour, brush width and
 * fill colour. The shape is a union: field 0 holds a type tag and field 1 holds an offset to the
 * shape's own table. acceptShapeVisitor uses the tag to pick the accessor class and the visitor
 * method. Writing goes through the static start/add/end helpers or through Builder, which emits
 * the child shape before the drawing table.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Drawing extends Table {
  public static Drawing getRootAsDrawing(ByteBuffer _bb) { return getRootAsDrawing(_bb, new Drawing()); }
  public static Drawing getRootAsDrawing(ByteBuffer _bb, Drawing obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Drawing __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * Field 0 is at vtable slot 4. When the tag was never written, __offset gives 0 and the tag
   * reads as 0.
   */
  public byte shapeType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  // 0 = unknown, 1 = ellipse, 2 = rect, 3 = line
  public void acceptShapeVisitor(Shape.Visitor visitor) {
  	// A tag outside 0 to 3 matches no case, so no visitor method is called. Each other case wraps
  	// the union's table in a fresh accessor before handing it on.
  	switch(shapeType()) {
  		case 0: visitor.visitUnknownMessage(null); break;
  		case 1: {
			Ellipse ellipse = new Ellipse();
  			this.shape(ellipse);
  			visitor.visitEllipse(ellipse);
			break;
  		}
  		case 2: {
  			Rect rect = new Rect();
  			this.shape(rect);
  			visitor.visitRect(rect);
  			break;
  		}
		case 3: {
			Line line = new Line();
  			this.shape(line);
  			visitor.visitLine(line);
			break;
		}
  	}
  }
  /**
   * __union points obj at the table referenced by field 1 and returns it. The caller must pass the
   * accessor class that matches shapeType.
   */
  public Table shape(Table obj) { int o = __offset(6); return o != 0 ? __union(obj, o) : null; }
  public int brushColor() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * The default of 3 matches addBrushWidth: a width of 3 is never stored, and an absent field
   * reads back as 3.
   */
  public float brushWidth() { int o = __offset(10); return o != 0 ? bb.getFloat(o + bb_pos) : 3; }
  public int fillColor() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public static int createDrawing(FlatBufferBuilder builder,
      byte shapeType,
      int shapeOffset,
      int brushColor,
      float brushWidth,
      int fillColor) {
    builder.startObject(5);
    // The four-byte fields go in before the one-byte tag, which keeps alignment padding small.
    // shapeOffset must come from a shape table finished before startObject.
    Drawing.addFillColor(builder, fillColor);
    Drawing.addBrushWidth(builder, brushWidth);
    Drawing.addBrushColor(builder, brushColor);
    Drawing.addShape(builder, shapeOffset);
    Drawing.addShapeType(builder, shapeType);
    return Drawing.endDrawing(builder);
  }

  public static void startDrawing(FlatBufferBuilder builder) { builder.startObject(5); }
  public static void addShapeType(FlatBufferBuilder builder, byte shapeType) { builder.addByte(0, shapeType, 0); }
  public static void addShape(FlatBufferBuilder builder, int shapeOffset) { builder.addOffset(1, shapeOffset, 0); }
  public static void addBrushColor(FlatBufferBuilder builder, int brushColor) { builder.addInt(2, brushColor, 0); }
  public static void addBrushWidth(FlatBufferBuilder builder, float brushWidth) { builder.addFloat(3, brushWidth, 3); }
  public static void addFillColor(FlatBufferBuilder builder, int fillColor) { builder.addInt(4, fillColor, 0); }
  public static int endDrawing(FlatBufferBuilder builder) {
    int o = builder.endObject();
    builder.required(o, 6);  // shape
    return o;
  }
  
  public static class Builder extends AbstractBuilder {
  	private Union shape;
  	private int brushColor;
  	/**
  	 * Starts at the schema default of 3, so a Builder whose width is left unchanged writes no
  	 * width field.
  	 */
  	private float brushWidth = 3;
  	private int fillColor;
  	
  	public Builder() {
  	}

  	public Builder shape(Union shape) {
  		this.shape = shape;
  		return this;
  	}
	public Builder brushColor(int brushColor) {
		this.brushColor = brushColor;
		return this;
	}
	public Builder brushWidth(float brushWidth) {
		this.brushWidth = brushWidth;
		return this;
	}
	public Builder fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}
  	  	
    @Override
    public int build(FlatBufferBuilder builder) {
    	// The shape table must be finished before startObject, because FlatBuffers forbids nesting
    	// table construction.
    	int shapeOffset = shape != null ? shape.build(builder) : -1;
      	builder.startObject(5);
      	addFillColor(builder, fillColor);
      	addBrushWidth(builder, brushWidth);
      	addBrushColor(builder, brushColor);
      	if(shape != null)
      		addShape(builder, shapeOffset);
      	addShapeType(builder, shape.getUnionType());
      	return endDrawing(builder);

    }
  }
}
