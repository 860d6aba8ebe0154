/*
 * Reads and writes a FlatBuffers table with one required string, content. Builder.build writes the
 * string before starting the table, because FlatBuffers cannot create a string while an object is
 * open. It then adds the string's offset and ends the table, and ending the table checks that
 * content was set.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ChatMessage extends Table {

  public static ChatMessage getRootAsChatMessage(ByteBuffer _bb) { return getRootAsChatMessage(_bb, new ChatMessage()); }
  public static ChatMessage getRootAsChatMessage(ByteBuffer _bb, ChatMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public final ChatMessage __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * Returns null when slot 0 is absent. contentAsByteBuffer gives the same UTF-8 bytes without
   * decoding them.
   */
  public final String content() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public final ByteBuffer contentAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public static int createChatMessage(FlatBufferBuilder builder,
      int contentOffset) {
    builder.startObject(1);
    ChatMessage.addContent(builder, contentOffset);
    return ChatMessage.endChatMessage(builder);
  }

  public static void startChatMessage(FlatBufferBuilder builder) { builder.startObject(1); }
  public static void addContent(FlatBufferBuilder builder, int contentOffset) { builder.addOffset(0, contentOffset, 0); }
  public static int endChatMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Fails the build if slot 0 (vtable offset 4) was never added, so any message ended here
    // carries content.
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
        int contentOffset = builder.createString(content);
        builder.startObject(1);
        if (content != null) ChatMessage.addContent(builder, contentOffset);
        return ChatMessage.endChatMessage(builder);
        }
    }
}
