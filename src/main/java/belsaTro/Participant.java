/*
 * Reads and writes a FlatBuffers table for a participant, holding a name string, an id string and
 * a one-byte type in slots 0, 1 and 2. The two strings are stored as offsets, so they must exist
 * in the builder before the table is started. createParticipant expects the caller to have made
 * those offsets, while Builder.build creates them itself. endParticipant marks name and id as
 * required.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Participant extends Table {
  public static Participant getRootAsParticipant(ByteBuffer _bb) { return getRootAsParticipant(_bb, new Participant()); }
  public static Participant getRootAsParticipant(ByteBuffer _bb, Participant obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Participant __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb;  return this; } 
  /**
   * Decodes the UTF-8 string in field 0 on every call and returns null when the field is absent.
   */
  public String name() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Gives a view over the raw UTF-8 bytes of the name, with an element size of 1, without decoding
   * them.
   */
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public String id() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer idAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  /**
   * Field 2; an absent type reads as 0.
   */
  public byte type() { int o = __offset(8); return o != 0 ? bb.get(o + bb_pos) : 0; }

  public static int createParticipant(FlatBufferBuilder builder,
      int nameOffset,
      int idOffset,
      byte type) {
    builder.startObject(3);
    // The offsets are added before the byte, larger fields first. The vtable keeps its name, id,
    // type slot order whatever the add order.
    Participant.addId(builder, idOffset);
    Participant.addName(builder, nameOffset);
    Participant.addType(builder, type);
    return Participant.endParticipant(builder);
  }

  public static void startParticipant(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(0, nameOffset, 0); }
  public static void addId(FlatBufferBuilder builder, int idOffset) { builder.addOffset(1, idOffset, 0); }
  public static void addType(FlatBufferBuilder builder, byte type) { builder.addByte(2, type, 0); }
  /**
   * Entries 4 and 6 are name and id; required throws if either was never added.
   */
  public static int endParticipant(FlatBufferBuilder builder) {
    int o = builder.endObject();
    builder.required(o, 4);  // name
    builder.required(o, 6);  // id
    return o;
  }

  /// Builder class for Participant
  static public class Builder extends AbstractBuilder {
    private String name;
    private String id;
    private byte type;

    public Participant.Builder name(String v) {
      name = v;
      return this;
    }

    public Participant.Builder id(String v) {
      id = v;
      return this;
    }

    public Participant.Builder type(byte v) {
      type = v;
      return this;
    }

    @Override
    public int build(FlatBufferBuilder builder) {
      // Both strings are written before startObject, because a string cannot be created while a
      // table is open.
      int id_offset = builder.createString(id);
      int name_offset = builder.createString(name);
      builder.startObject(3);
      if (id != null)
        Participant.addId(builder, id_offset);
      if (name != null)
        Participant.addName(builder, name_offset);
      Participant.addType(builder, type);
      return Participant.endParticipant(builder);
    }
  }
}
