package com.garvimex.base.data.usage.hash;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Buffers one 64 KiB window aligned to 64 KiB boundaries. Writes stay in memory until flush,
 * close, or a seek outside the window.
 */
public final class BufferedRandomAccessFile extends RandomAccessFile {

  private boolean closed = false;
  private boolean dirty = false;
  private long bufferEnd = 0L;
  /**
   * position is the logical pointer. filePosition mirrors the real file pointer so that redundant
   * super.seek calls can be skipped.
   */
  private long position = 0L;
  private long bufferStart = 0L;
  private byte[] buffer = new byte[65536];
  private long bufferLimit = 65536L;
  /** True if the buffer data extends through EOF at the time when its last byte is read */
  private boolean reachedEof = false;
  /** Position of the underlying file */
  private long filePosition = 0L;

  public BufferedRandomAccessFile(final File f, final String mode) throws IOException {
    super(f, mode);  // Sets file position = 0
  }

  /** {@inheritDoc} */
  @Override
  public final void close() throws IOException {
    flushBuffer();
    closed = true;
    super.close();
  }

  /** Writes out any buffered changes. */
  public final void flush() throws IOException {
    flushBuffer();
  }

  /** Ensures dirty buffer data has been written out. */
  private void flushBuffer() throws IOException {
    if (dirty) {
      if (filePosition != bufferStart) {
        super.seek(bufferStart);
      }
      // Writes everything from the window start up to position, so dirty bytes must lie within
      // that range.
      int len = (int) (position - bufferStart);
      super.write(buffer, 0, len);
      filePosition = position;
      dirty = false;
    }
  }

  /** {@inheritDoc} */
  @Override
  public final void seek(final long pos) throws IOException {
    // If within buffer, simply move file position lazily, and then return.
    if (pos >= bufferEnd || pos < bufferStart) {
      flushBuffer();
      // Example: pos 70000 gives bufferStart 65536 and bufferLimit 131072.
      bufferStart = pos & ~0xFFFF;
      bufferLimit = bufferStart + buffer.length;

      // Seek to start of buffer lazily, if necessary
      if (filePosition != bufferStart) {
        super.seek(bufferStart);
        filePosition = bufferStart;
      }

      // Fill buffer
      int numBytes = 0;
      int offset = 0;
      int bytesToRead = buffer.length;
      // Loops because read may return fewer bytes than asked for, and stops at end of file.
      while (bytesToRead > 0 && (numBytes = super.read(buffer, offset, bytesToRead)) >= 0) {
        offset += numBytes;
        bytesToRead -= numBytes;
      }
      if (offset < 0) {
        reachedEof = offset < buffer.length;
        if (reachedEof) {
          Arrays.fill(buffer, offset, buffer.length, (byte) 0xFF);
        }
      }
      filePosition += offset;
      bufferEnd = bufferStart + offset;
    } else if (pos < this.position) {
      // flushBuffer writes only up to position, so a backward seek inside the window must flush
      // before position moves back. Otherwise the dirty bytes past the new position would be lost.
      flushBuffer();
    }
    position = pos;
  }

  /** {@inheritDoc} */
  @Override
  public final long getFilePointer() {
    return position;
  }

  /** {@inheritDoc} */
  @Override
  public final long length() throws IOException {
    // Counts buffered writes past the end of the file that have not been flushed yet.
    return Math.max(position, super.length());
  }

  /** {@inheritDoc} */
  @Override
  public final int read() throws IOException {
    if (position >= bufferEnd) {
      if (reachedEof) {
        return -1;
      }
      seek(position);
      // The reload found no data at position, which means end of file.
      if (position == bufferEnd) {
        return -1;
      }
    }
    final byte r = buffer[(int) (position - bufferStart)];
    this.position++;
    return r & 0xFF;
  }

  /** {@inheritDoc} */
  @Override
  public final int read(final byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  @Override
  public final int read(final byte[] b, final int off, final int len) throws IOException {
    if (position >= bufferEnd) {
      if (reachedEof) {
        return -1;
      }
      seek(position);
      if (position == bufferEnd) {
        return -1;
      }
    }
    final int n = Math.min(len, (int) (bufferEnd - position));
    final int bufferIndex = (int) (position - bufferStart);
    System.arraycopy(buffer, bufferIndex, b, off, n);
    position += n;
    return n;
  }

  /**
   * {@inheritDoc} Writes byte <code>b</code> into the buffer, extending the buffer by 1 byte
   * when writing past its end, and loading the buffer for the current position when needed.
   */
  @Override
  public final void write(final int b) throws IOException {
    if (position >= bufferEnd) {
      if (reachedEof && bufferEnd < bufferLimit) {
        // Fill from eof for efficiency when writing to empty file
        bufferEnd++;
      } else {
        seek(position);
        // No file data at position, so the window grows by one byte to hold the write.
        if (position == bufferEnd) {
          bufferEnd++;
        }
      }
    }
    final int bufferIndex = (int) (position - bufferStart);
    buffer[bufferIndex] = (byte) b;
    position++;
    dirty = true;
  }

  /** {@inheritDoc} */
  @Override
  public final void write(final byte[] b) throws IOException {
    write(b, 0, b.length);
  }

  /** {@inheritDoc} */
  @Override
  public final void write(final byte[] b, final int off, final int len) throws IOException {
    int count = len;
    int offset = off;
    while (count > 0) {
      if (position >= bufferEnd) {
        if (reachedEof && bufferEnd < bufferLimit) {
          // Fill from eof for efficiency when writing to empty file
          bufferEnd = bufferLimit;
        } else {
          seek(position);
          // No file data at position, so the window opens up to bufferLimit. The loop then fills
          // it and moves on to the next window for the remaining bytes.
          if (position == bufferEnd) {
            // Fill a bit more from eof for efficiency when writing to empty file
            bufferEnd = bufferLimit;
          }
        }
      }
      int n = Math.min(count, (int) (bufferEnd - position));
      int bufferIndex = (int) (position - bufferStart);
      System.arraycopy(b, offset, buffer, bufferIndex, n);
      position += n;
      offset += n;
      count -= n;
      dirty = true;
    }
  }
}
