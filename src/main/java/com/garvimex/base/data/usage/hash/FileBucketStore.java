package com.garvimex.base.data.usage.hash;

import java.io.Closeable;
import java.io.IOException;

/**
 * Append-only bucket file. Each bucket is written at the end of the file, and commit truncates
 * past it, so the previous bucket must be committed or discarded before the next is opened.
 */
public final class FileBucketStore extends CacheSession implements Closeable {
  private final BufferedRandomAccessFile file;

  public FileBucketStore(BufferedRandomAccessFile file) throws IOException {
    this.file = file;
  }

  @Override
  public final CacheSessionWriter openBucket(long time, long end) throws IOException {
    return newBucket(time, end);
  }

  @Override
  public final long getTimestamp() throws IOException {
    file.seek(TIMESTAMP_POSITION);
    return file.readLong();
  }

  @Override
  public final void setTimestamp(long timestamp) throws IOException {
    file.seek(TIMESTAMP_POSITION);
    file.writeLong(timestamp);
  }

  private FileBucketWriter newBucket(long time, long end) throws IOException {
    // The base for this bucket header is the seconds since
    // the epoch start, where we are using 01 Jan 2016 as the
    // (arbitrary) zero; the end is stored as seconds after the start
    final long delta = (time / 1000) - TIME_BASE;
    final long deltaEnd = (end / 1000) - (time / 1000);

    // Each field is written with the smallest width that holds it
    final byte timeKey = widthCode(delta);
    final byte endKey = widthCode(deltaEnd);

    // Header byte: end field width in bits 2-3, start field width in bits 0-1
    final byte keyValue = (byte) ((endKey << 2) ^ timeKey);
    long initialPosition = file.length();

    try {
      // roll forward the timestamp
      setTimestamp(end);
      // append the header, followed by a zeroed checksum and length
      file.seek(initialPosition);
      file.writeByte(keyValue);
      writeVariable(timeKey, delta);
      writeVariable(endKey, deltaEnd);
      // Reserves 4 bytes, a char checksum and a char entry length, which commit fills in at start
      // + length - 4.
      file.writeInt(0);

      int consumed = (int) (file.getFilePointer() - initialPosition);
      return new FileBucketWriter(initialPosition, consumed);
    } catch (IOException ex) {
      // Flushes first so that buffered header bytes are not written back after the truncation.
      file.flush();
      file.setLength(initialPosition);
      throw ex;
    }
  }

  @Override
  public final <R> R visit(BucketVisitor<R> visitor) throws IOException {
    file.seek(DATA_START_POSITION);

    long len = file.length();

    while (file.getFilePointer() < len) {
      // Bucket headers are variable-length. See the write for
      // the layout.

      int b = file.readByte();

      // The header byte is at most 15, so b >> 2 stays within the width codes 0 to 3 without a
      // mask.
      long bucketTime = (readVariable((byte) (b & 0x3)) + TIME_BASE) * 1000;
      long bucketEnd = bucketTime + (readVariable((byte) (b >> 2)) * 1000);

      // then the checksum and the intervening length for this
      // bucket
      int checksum = file.readChar();
      int bucketLength = file.readChar();

      long position = file.getFilePointer();
      long bucketEntriesEnd = position + bucketLength;

      // reject a bucket that runs past the end of the file
      if (bucketEntriesEnd > len) {
        throw new IOException("Bucket length longer than file length");
      } else if (visitor.onBucket(bucketTime, bucketEnd)) {
        int currentChecksum = 0;

        while (file.getFilePointer() < bucketEntriesEnd) {
          // Entry header layout: bit 7 is the background flag, bits 4-5 the uid width, bits 2-3
          // the rx width, and bits 0-1 the tx width.
          int bucketHeader = file.readByte();
          boolean background = (bucketHeader & 0x80) > 0;

          byte tLen = (byte) (bucketHeader & 0x3);
          byte rxBytesLen = (byte) ((bucketHeader >> 2) & 0x3);
          byte uidLen = (byte) ((bucketHeader >> 4) & 0x3);

          int uid = (int) readVariable(uidLen);
          int tag = file.readInt();
          long rxBytes = readVariable(rxBytesLen);
          long txBytes = readVariable(tLen);

          // Recomputes the hash in the same field order as append. Changing mixHash or its order
          // makes every existing bucket fail this check.
          currentChecksum = mixHash(currentChecksum, uid, tag, background, rxBytes, txBytes);
          visitor.onEntry(uid, tag, background, rxBytes, txBytes);
        }

        char eCheck = foldChecksum(currentChecksum);
        if (eCheck != checksum) {
          throw new IOException("Bucket checksum didn't match");
        }

      } else {
        // Skipped buckets are passed over without checking their checksum.
        file.seek(file.getFilePointer() + bucketLength);
      }
    }

    return visitor.result();
  }

  @Override
  public final void close() throws IOException {
    file.close();
  }

  /**
   * Width codes 0 to 3 mean 1, 2, 4 or 8 bytes. The 1-byte and 4-byte forms read back unsigned.
   */
  private long readVariable(byte len) throws IOException {
    switch (len) {
      case 0:
        return file.readByte() & 0xFF;
      case 1:
        return file.readChar();
      case 2:
        return file.readInt() & 0xFFFFFFFFL;
      case 3:
        return file.readLong();
      default:
        return 0;
    }
  }

  private void writeVariable(byte len, long value) throws IOException {
    switch (len) {
      case 0:
        file.writeByte((int) value);
        break;
      case 1:
        file.writeChar((int) value);
        break;
      case 2:
        file.writeInt((int) value);
        break;
      case 3:
        file.writeLong(value);
        break;
    }
  }

  /** Compute the rolling hash */
  private static char foldChecksum(int rollingSum) {
    // Folds 32 bits into the 16-bit checksum field. Example: 0x00010002 becomes 0x0003.
    return (char) ((rollingSum >>> 16) ^ (rollingSum & 0xFFFF));
  }

  private static int mixHash(
      int rollingSum, int uid, int tag, boolean background, long rxBytes, long txBytes) {
    return ((((rollingSum * 31 + uid) * 31 + tag) * 31 + (background ? 1 : 0)) * 31
            + (int) ((rxBytes >>> 32) ^ rxBytes)) * 31
        + (int) ((txBytes >>> 32) ^ txBytes);
  }

  /** Compute the number of bytes needed to store an arbitrary long value */
  private static byte widthCode(long value) {
    // Negative values always take 8 bytes, because the narrower forms read back unsigned. Example:
    // 300 gives code 1, which is 2 bytes.
    if (value < 0) {
      return 0x3;
    } else if (value <= 0xFF) {
      return 0;
    } else if (value <= 0xFFFF) {
      return 1;
    } else if (value <= 0xFFFF_FFFFL) {
      return 2;
    } else {
      return 3;
    }
  }

  /**
   * File layout:
   *
   * <ul>
   *   <li>int magic number
   *   <li>long file timestamp
   *   <li>collection(bucket)
   * </ul>
   *
   * <p>Buckets:
   *
   * <ul>
   *   <li>byte header holding the widths of the start and end fields
   *   <li>start time in seconds since TIME_BASE, variable width
   *   <li>end time in seconds after the start, variable width
   *   <li>char bucket checksum
   *   <li>char byte length of the entries
   *   <li>collection(bucket entry)
   * </ul>
   *
   * <p>Bucket entries:
   *
   * <ul>
   *   <li>byte header holding the background flag and the field widths
   *   <li>UID, variable width
   *   <li>int tag
   *   <li>received bytes, variable width
   *   <li>transmitted bytes, variable width
   * </ul>
   */
  private static final int DATA_START_POSITION = 12;
  /**
   * The timestamp sits directly after the 4-byte magic number.
   */
  private static final int TIMESTAMP_POSITION = 4;

  /**
   * Timestamp base, 1st Jan 2016 0:00 GMT, in seconds. Bucket start times are stored as seconds
   * since this base.
   */
  private static final int TIME_BASE = 1451606400;

  /**
   * start is the bucket's file offset and length is its header size. Entries follow straight after
   * the header.
   */
  public final class FileBucketWriter implements CacheSessionWriter {

    private final long start;
    private final int length;
    private int checksum = 0;
    private short bytesWritten = 0;

    public FileBucketWriter(long start, int length) {
      this.start = start;
      this.length = length;
    }

    @Override
    public final void append(int uid, int tag, boolean background, long rxBytes, long txBytes)
        throws IOException {
      byte tChar = (byte) (background ? 0x80 : 0);
      byte tField = widthCode(uid);
      byte rxBytesField = widthCode(rxBytes);
      byte txBytesField = widthCode(txBytes);
      // Entries go at the current pointer, so nothing may seek between appends to one bucket.
      long currentPosition = file.getFilePointer();
      byte bucketLenBits = (byte) ((tField << 4) ^ (rxBytesField << 2) ^ txBytesField);
      file.writeByte((byte) (tChar ^ bucketLenBits));
      writeVariable(tField, uid);
      file.writeInt(tag);
      writeVariable(rxBytesField, rxBytes);
      writeVariable(txBytesField, txBytes);

      checksum = mixHash(checksum, uid, tag, background, rxBytes, txBytes);
      bytesWritten += file.getFilePointer() - currentPosition;
    }

    @Override
    public final void commit() throws IOException {
      // A bucket with no entries is removed entirely rather than stored empty.
      if (bytesWritten == 0) {
        // This is an empty bucket, remove it
        discard();
      } else {
        // Write the checksum and bucket length into the
        // header.
        file.seek(start + length - 4);
        file.writeChar(foldChecksum(checksum));
        file.writeChar(bytesWritten);
        // Truncate anything written past the end of this bucket.
        file.setLength(start + length + (bytesWritten & 0xFFFF));
      }
    }

    @Override
    public final void discard() throws IOException {
      // Flushes first so that buffered bytes beyond start are not written back after the
      // truncation, then moves the pointer back to start, where the next bucket begins.
      file.flush();
      file.setLength(start);
      file.seek(start);
    }
  }
}
