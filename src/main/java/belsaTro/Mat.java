/*
 * Reads and builds a FlatBuffers table of six float fields, a11, a12, a21, a22, tx and ty, each in
 * its own vtable slot from 4 to 14. Each reader returns 0.0f when its field is absent, and each
 * adder passes 0.0 as the default. A zero value may therefore be left out of the buffer yet still
 * read back the same. Builder collects the six values and passes them to createMat in one call.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Mat extends Table {
  public static Mat getRootAsMat(ByteBuffer _bb) { return getRootAsMat(_bb, new Mat()); }
  public static Mat getRootAsMat(ByteBuffer _bb, Mat obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Mat __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * A field's vtable slot is 4 plus twice its index, so a11 (index 0) reads slot 4 and ty (index
   * 5) reads slot 14.
   */
  public float a11() { int o = __offset(4); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public float a12() { int o = __offset(6); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public float a21() { int o = __offset(8); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public float a22() { int o = __offset(10); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public float tx() { int o = __offset(12); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public float ty() { int o = __offset(14); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }

  public static int createMat(FlatBufferBuilder builder,
      float a11, float a12, float a21,
      float a22, float tx, float ty) {
    builder.startObject(6);
    // Fields are added in reverse index order. Each lands in its own slot, so readers see the same
    // values whatever the order.
    Mat.addTy(builder, ty);
    Mat.addTx(builder, tx);
    Mat.addA22(builder, a22);
    Mat.addA21(builder, a21);
    Mat.addA12(builder, a12);
    Mat.addA11(builder, a11);
    return Mat.endMat(builder);
  }

  public static void startMat(FlatBufferBuilder builder) { builder.startObject(6); }
  public static void addA11(FlatBufferBuilder builder, float a11) { builder.addFloat(0, a11, 0.0); }
  public static void addA12(FlatBufferBuilder builder, float a12) { builder.addFloat(1, a12, 0.0); }
  public static void addA21(FlatBufferBuilder builder, float a21) { builder.addFloat(2, a21, 0.0); }
  public static void addA22(FlatBufferBuilder builder, float a22) { builder.addFloat(3, a22, 0.0); }
  public static void addTx(FlatBufferBuilder builder, float tx) { builder.addFloat(4, tx, 0.0); }
  public static void addTy(FlatBufferBuilder builder, float ty) { builder.addFloat(5, ty, 0.0); }
  public static int endMat(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static class Builder extends AbstractBuilder {
    /**
     * Builder fields start at 0.0f, so a value that is never set is written as the default and
     * reads back as 0.0f.
     */
    private float a11;
    private float a12;
    private float a21;
    private float a22;
    private float tx;
    private float ty;

    public Builder a11(float a11) {
      this.a11 = a11;
      return this;
    }

    public Builder a12(float a12) {
      this.a12 = a12;
      return this;
    }

    public Builder a21(float a21) {
      this.a21 = a21;
      return this;
    }

    public Builder a22(float a22) {
      this.a22 = a22;
      return this;
    }

    public Builder tx(float tx) {
      this.tx = tx;
      return this;
    }

    public Builder ty(float ty) {
      this.ty = ty;
      return this;
    }

    @Override
    public int build(FlatBufferBuilder builder) {
      return Mat.createMat(builder,
          a11,
          a12,
          a21,
          a22,
          tx,
          ty
      );
    }
  }
}
