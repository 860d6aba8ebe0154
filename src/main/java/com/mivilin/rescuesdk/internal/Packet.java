/*
 * Describes one slice of a byte array for one channel, given by an offset and length into a
 * backing array that is not copied. split cuts a payload into slices of at most MAX_CHUNK_SIZE
 * bytes, and all of them point to the same array. StreamWriter later writes each slice after an
 * eight-byte header. Equality and hashing take in channel id, offset, length and the whole backing
 * array's contents.
 */
package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Message object.
 */
public class Packet {

  public static final int MAX_CHUNK_SIZE = 5840;

  private final int channelId;
  private final byte[] data;
  private final int offset;
  private final int length;


  /**
   * Creates a collection of packets from the given byte array.
   *
   * @param channelId
   * @param data
   * @return a list of packets
   */
  public static List<Packet> split(int channelId, byte[] data) {
    // Example: 12000 bytes give slices at offsets 0, 5840 and 11680 with lengths 5840, 5840 and
    // 320; an empty array gives an empty list.
    List<Packet> result = new ArrayList<Packet>();
    for( int offset=0; offset<data.length ; ){
      int length = data.length-offset;
      if (length > Packet.MAX_CHUNK_SIZE) {
        length = Packet.MAX_CHUNK_SIZE;
      }
      result.add(new Packet(channelId, data, offset, length));
      offset+=length;
    }
    return result;
  }


  /**
   * Constructor.
   *
   * @param channelId
   * @param data      the backing array, not copied
   */
  protected Packet(int channelId, byte[] data, int offset, int length) {
    this.channelId=channelId;
    this.data=data;
    this.offset=offset;
    this.length=length;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + getLength();
    result = prime * result + getChannelId();
    // The whole backing array is hashed, not only the slice, so slices of one payload differ only
    // in offset and length.
    result = prime * result + Arrays.hashCode(getData());
    result = prime * result + getOffset();
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Packet other = (Packet) obj;
    if (getLength() != other.getLength())
      return false;
    if (getChannelId() != other.getChannelId())
      return false;
    if (!Arrays.equals(getData(), other.getData()))
      return false;
    if (getOffset() != other.getOffset())
      return false;
    return true;
  }

  @Override
  public String toString() {
    StringBuilder msg = new StringBuilder();
    msg.append("VPacket[ ");
    msg.append("bytes=").append(getLength());
    msg.append(", channelId=").append(getChannelId());
    msg.append(", offset=").append(getOffset());
    msg.append(", data=");
    // At most 20 bytes are listed, and fewer when the slice is shorter, which keeps log lines
    // short.
    for (int i = 0; i < getLength() && i < 20; i++) {
      msg.append(getData()[i]).append(" ");
    }
    msg.append("]");
    return msg.toString();
  }

  // -------------------------------------------------------- getters

  public int getChannelId() {
    return channelId;
  }

  public byte[] getData() {
    return data;
  }

  public int getOffset() {
    return offset;
  }

  public int getLength() {
    return length;
  }
}
