/*
 * Reads and writes a FlatBuffers table with no fields, so the table being present is the whole
 * message. The reader needs only getRootAsTakeOffTechnicalHold to place it. Writers call
 * startTakeOffTechnicalHold and then endTakeOffTechnicalHold, or let Builder do both in one step.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TakeOffTechnicalHold extends Table {
  public static TakeOffTechnicalHold getRootAsTakeOffTechnicalHold(ByteBuffer _bb) { return getRootAsTakeOffTechnicalHold(_bb, new TakeOffTechnicalHold()); }
  public static TakeOffTechnicalHold getRootAsTakeOffTechnicalHold(ByteBuffer _bb, TakeOffTechnicalHold obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public TakeOffTechnicalHold __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }


  /**
   * startObject(0) opens a table whose vtable lists no fields.
   */
  public static void startTakeOffTechnicalHold(FlatBufferBuilder builder) { builder.startObject(0); }
  /**
   * Returns the table's offset within the builder, for use by a parent table or by finishing the
   * buffer.
   */
  public static int endTakeOffTechnicalHold(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends belsaTro.AbstractBuilder {
    @Override
    public int build(FlatBufferBuilder _builder) {
      // There are no children to build first, so the table opens at once.
      _builder.startObject(0);

      return TakeOffTechnicalHold.endTakeOffTechnicalHold(_builder);
    }
  }
}
