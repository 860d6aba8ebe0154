package com.mivilin.rescuesdk.internal;

/**
 * Contains methods for writing different data types to byte arrays.
 * <p/>
 * All methods are little endian.
 */
public class ByteCodec {

  //<editor-fold desc="Encode">

  /**
   * Encodes a short value to a 2 byte long integer
   *
   * @param value the data value
   * @return 2 byte array
   */
  public static byte[] toShortBytes(final short value) {
    // Low byte comes first. Example: 0x1234 gives {0x34, 0x12}.
    return new byte[]{
      (byte) (value & 0xFF),
      (byte) ((value & 0xFF00) >>> 8)};
  }

  /**
   * Encodes an int value to a 4 byte integer
   *
   * @param value the data value
   * @return 4 byte array
   */
  public static byte[] toIntBytes(final int value) {
    return new byte[]{
      (byte) (value & 0xFF),
      (byte) ((value & 0xFF00) >>> 8),
      (byte) ((value & 0xFF0000) >>> 16),
      (byte) ((value & 0xFF000000) >>> 24)};
  }

  /**
   * Encodes a long value to an 8 byte integer
   *
   * @param value the data value
   * @return 8 byte array
   */
  public static byte[] toLongBytes(final long value) {
    return new byte[]{
      (byte) (value & 0xFF),
      (byte) ((value & 0xFF00) >>> 8),
      (byte) ((value & 0xFF0000) >>> 16),
      (byte) ((value & 0xFF000000) >>> 24),
      (byte) ((value & 0xFF00000000L) >>> 32),
      (byte) ((value & 0xFF0000000000L) >>> 40),
      (byte) ((value & 0xFF000000000000L) >>> 48),
      (byte) ((value & 0xFF00000000000000L) >>> 56)};
  }

  //</editor-fold>

  //<editor-fold desc="Decode">

  /**
   * Decodes a short from a byte array
   *
   * @param bytes  the data bytes
   * @param offset offset of the data
   * @return the decoded short value
   */
  public static short readShort(byte[] bytes, int offset) {
    // Masking each byte with 0xFF keeps sign extension out of the high bits; the cast to short
    // then restores the sign. Example: {0xFE, 0xFF} gives -2.
    return (short) (
      ((bytes[offset + 0] & 0xFF) << 0) |
        ((bytes[offset + 1] & 0xFF) << 8));
  }

  /**
   * Decodes an unsigned short from a byte array
   *
   * @param bytes  the data bytes
   * @param offset offset of the data
   * @return the decoded unsigned short value
   */
  public static int readUnsignedShort(byte[] bytes, int offset) {
    // Same bytes read without a sign: {0xFE, 0xFF} gives 65535.
    return (((((bytes[offset + 0] & 0xFF) << 0) |
      ((bytes[offset + 1] & 0xFF) << 8)) & 0xFFFF));
  }


  /**
   * Decodes an int value from a byte array
   *
   * @param bytes  the data bytes
   * @param offset offset of the data
   * @return the decoded int value
   */
  public static int readInt(byte[] bytes, int offset) {
    // The offset is not checked, so bytes must hold at least offset + 4 entries, or an
    // ArrayIndexOutOfBoundsException is thrown.
    return (((bytes[offset + 0] & 0xFF) << 0) |
      ((bytes[offset + 1] & 0xFF) << 8) |
      ((bytes[offset + 2] & 0xFF) << 16) |
      ((bytes[offset + 3] & 0xFF) << 24));
  }

  /**
   * Decodes a long value from a byte array
   *
   * @param bytes  the data bytes
   * @param offset offset of the data
   * @return the decoded long value
   */
  public static long readLong(byte[] bytes, int offset) {
    // Masks with 0xFFL so each byte is widened to long before shifting; an int mask would lose the
    // top bytes at shifts of 32 and more.
    return (((bytes[offset + 0] & 0xFFL) << 0) |
      ((bytes[offset + 1] & 0xFFL) << 8) |
      ((bytes[offset + 2] & 0xFFL) << 16) |
      ((bytes[offset + 3] & 0xFFL) << 24) |
      ((bytes[offset + 4] & 0xFFL) << 32) |
      ((bytes[offset + 5] & 0xFFL) << 40) |
      ((bytes[offset + 6] & 0xFFL) << 48) |
      ((bytes[offset + 7] & 0xFFL) << 56));
  }

  //</editor-fold>

  //<editor-fold desc="WRITE">

  /**
   * Writes the short value into a byte array
   *
   * @param value  the value to write
   * @param bytes  the data bytes
   * @param offset offset of the data
   */
  public static void writeShort(byte[] bytes, short value, int offset) {
    bytes[offset + 0] = (byte) (value & 0xFF);
    bytes[offset + 1] = (byte) ((value & 0xFF00) >>> 8);
  }

  /**
   * Writes the int value into a byte array
   *
   * @param value  the value to write
   * @param bytes  the data bytes
   * @param offset offset of the data
   */
  public static void writeInt(byte[] bytes, int value, int offset) {
    bytes[offset + 0] = (byte) (value & 0xFF);
    bytes[offset + 1] = (byte) ((value & 0xFF00) >>> 8);
    bytes[offset + 2] = (byte) ((value & 0xFF0000) >>> 16);
    bytes[offset + 3] = (byte) ((value & 0xFF000000) >>> 24);
  }

  /**
   * Writes the int values one after another into a byte array
   *
   * @param bytes   the data bytes
   * @param values  int values to write
   * @param offset  offset of the data
   */
  public static void writeInts(byte[] bytes, int offset, int ... values) {
    for (int i = 0; i < values.length; i++) {
      // Each int takes 4 bytes, so values[i] goes to offset + 4*i. Example: offset 2 with three
      // values writes bytes 2 to 13.
      writeInt(bytes, values[i], i * 4 + offset);
    }
  }

  /**
   * Writes the long value into a byte array
   *
   * @param value  the value to write
   * @param bytes  the data bytes
   * @param offset offset of the data
   */
  public static void writeLong(byte[] bytes, long value, int offset) {
    bytes[offset + 0] = (byte) (value & 0xFF);
    bytes[offset + 1] = (byte) ((value & 0xFF00) >>> 8);
    bytes[offset + 2] = (byte) ((value & 0xFF0000) >>> 16);
    bytes[offset + 3] = (byte) ((value & 0xFF000000) >>> 24);
    bytes[offset + 4] = (byte) ((value & 0xFF00000000L) >>> 32);
    bytes[offset + 5] = (byte) ((value & 0xFF0000000000L) >>> 40);
    bytes[offset + 6] = (byte) ((value & 0xFF000000000000L) >>> 48);
    bytes[offset + 7] = (byte) ((value & 0xFF00000000000000L) >>> 56);
  }

  //</editor-fold>
}
