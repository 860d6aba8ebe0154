/*
 * Reads and builds a FlatBuffers table whose single required field is the string content.
 * Builder.build writes the string first and then the table that points to it. endMediaMessage
 * rejects a table that was ended without that field.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MediaMessage extends Table {
  public static MediaMessage getRootAsMediaMessage(ByteBuffer _bb) { return getRootAsMediaMessage(_bb, new MediaMessage()); }
  public static MediaMessage getRootAsMediaMessage(ByteBuffer _bb, MediaMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public MediaMessage __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public String content() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns the string's raw bytes (element size 1) as a buffer view instead of a decoded String,
   * or null when the field is absent.
   */
  public ByteBuffer contentAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public static int createMediaMessage(FlatBufferBuilder builder,
      int contentOffset) {
    builder.startObject(1);
    MediaMessage.addContent(builder, contentOffset);
    return MediaMessage.endMediaMessage(builder);
  }

  public static void startMediaMessage(FlatBufferBuilder builder) { builder.startObject(1); }
  public static void addContent(FlatBufferBuilder builder, int contentOffset) { builder.addOffset(0, contentOffset, 0); }
  public static int endMediaMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    builder.required(o, 4);  // content
    return o;
  }

  public static class Builder extends AbstractBuilder {
    private String content;

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    @Override
    public int build(FlatBufferBuilder builder) {
      // The string must be created before startObject because the builder cannot write a string
      // while an object is open.
      int contentOffset = builder.createString(this.content);
      builder.startObject(1);
      if (content != null) {
        addContent(builder, contentOffset);
      }
      return MediaMessage.endMediaMessage(builder);
    }
  }
}
