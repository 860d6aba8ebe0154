/*
 * Lists drawing ids in a FlatBuffers table whose single required field is a vector of ints.
 * Readers index it with drawingIds(j) and drawingIdsLength(), or take the raw bytes. Writers must
 * finish the vector with createDrawingIdsVector before startObject and then add its offset.
 * Builder takes an int array and performs both steps.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DrawingsErased extends Table {
  public static DrawingsErased getRootAsDrawingsErased(ByteBuffer _bb) { return getRootAsDrawingsErased(_bb, new DrawingsErased()); }
  public static DrawingsErased getRootAsDrawingsErased(ByteBuffer _bb, DrawingsErased obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public DrawingsErased __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * __vector gives the start of the vector data, and id j lies 4*j bytes after it; for example, j
   * = 2 reads bytes 8 to 11. j must be below drawingIdsLength().
   */
  public int drawingIds(int j) { int o = __offset(4); return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0; }
  public int drawingIdsLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public ByteBuffer drawingIdsAsByteBuffer() { return __vector_as_bytebuffer(4, 4); }

  public static int createDrawingsErased(FlatBufferBuilder builder,
      int drawingIdsOffset) {
    builder.startObject(1);
    DrawingsErased.addDrawingIds(builder, drawingIdsOffset);
    return DrawingsErased.endDrawingsErased(builder);
  }

  public static void startDrawingsErased(FlatBufferBuilder builder) { builder.startObject(1); }
  public static void addDrawingIds(FlatBufferBuilder builder, int drawingIdsOffset) { builder.addOffset(0, drawingIdsOffset, 0); }
  /**
   * FlatBuffers writes back to front, so the ids are added from last to first and read back in
   * their original order. startVector takes an element size of 4, the count and an alignment of 4.
   */
  public static int createDrawingIdsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
  public static void startDrawingIdsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endDrawingsErased(FlatBufferBuilder builder) {
    int o = builder.endObject();
    builder.required(o, 4);  // drawingIds
    return o;
  }
  
  public static class Builder extends AbstractBuilder {
  	int[] drawingIds;
  	
  	public Builder() {
  	}
  	
  	/** Consume the array! */
  	public Builder drawingIds(int[] ids) {
  		this.drawingIds = ids;
  		return this;
  	}
  	  	
    @Override
    public int build(FlatBufferBuilder builder) {
      int drawingIdsOffset;
      {
    	  // The ids are copied into a fresh array, which is then written as the vector before the
    	  // table is opened.
    	  int[] array = new int[drawingIds.length];
          for(int i = 0; i < drawingIds.length; ++i)
          	array[i] = drawingIds[i];
          drawingIdsOffset = createDrawingIdsVector(builder, array);
      }
      builder.startObject(1);
      if(drawingIds != null)
      	addDrawingIds(builder, drawingIdsOffset);
      return endDrawingsErased(builder);

    }
  }
}
