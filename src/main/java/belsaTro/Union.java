/*
 * Base for union wrappers: a type byte plus a build that returns the member table's offset.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;

public abstract class Union {
  public abstract byte getUnionType();
  public abstract int build(FlatBufferBuilder _builder);
}
