/*
 * Groups several DrawingTransformation tables in a FlatBuffers table whose one required field is a
 * vector of offsets to them. transformations(j) follows entry j to its table, and
 * transformationsLength() gives the count. Writing runs bottom-up: each child table is finished,
 * the offsets are gathered into a vector, and only then is this table opened. Builder performs
 * that sequence from an array of child builders.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DrawingsMoved extends Table {
  public static DrawingsMoved getRootAsDrawingsMoved(ByteBuffer _bb) { return getRootAsDrawingsMoved(_bb, new DrawingsMoved()); }
  public static DrawingsMoved getRootAsDrawingsMoved(ByteBuffer _bb, DrawingsMoved obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public DrawingsMoved __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public DrawingTransformation transformations(int j) { return transformations(new DrawingTransformation(), j); }
  /**
   * Entries are 4-byte offsets, so entry j sits 4*j bytes into the vector and __indirect resolves
   * it to the child table. j must be below transformationsLength().
   */
  public DrawingTransformation transformations(DrawingTransformation obj, int j) { int o = __offset(4); return o != 0 ? obj.__init(__indirect(__vector(o) + j * 4), bb) : null; }
  public int transformationsLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }

  public static int createDrawingsMoved(FlatBufferBuilder builder,
      int transformationsOffset) {
    builder.startObject(1);
    DrawingsMoved.addTransformations(builder, transformationsOffset);
    return DrawingsMoved.endDrawingsMoved(builder);
  }

  public static void startDrawingsMoved(FlatBufferBuilder builder) { builder.startObject(1); }
  public static void addTransformations(FlatBufferBuilder builder, int transformationsOffset) { builder.addOffset(0, transformationsOffset, 0); }
  /**
   * The offsets are added in reverse so that index 0 reads back first. Each offset must name a
   * table finished before startVector.
   */
  public static int createTransformationsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startTransformationsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endDrawingsMoved(FlatBufferBuilder builder) {
    int o = builder.endObject();
    builder.required(o, 4);  // transformations
    return o;
  }
  
 
  public static class Builder extends AbstractBuilder {
  	private DrawingTransformation.Builder[] transformations;
  	
	public Builder() {
	}

	/** Consumes the array! */
	public Builder transformations(DrawingTransformation.Builder[] transformations) {
		this.transformations = transformations;
		return this;
	}
  	  	
    @Override
    public int build(FlatBufferBuilder builder) {
      int trafoOffset;
      {
    	  int[] array = new int[transformations.length];
          // Each child is built before the vector starts, because tables cannot be written while a
          // vector is open. array[i] keeps the builders' order.
          for(int i = 0; i < transformations.length; ++i)
          	array[i] = transformations[i].build(builder);
          trafoOffset = createTransformationsVector(builder, array);
      }
      builder.startObject(1);
      if(transformations != null)
      	addTransformations(builder, trafoOffset);
      return endDrawingsMoved(builder);
    }
  }
}
