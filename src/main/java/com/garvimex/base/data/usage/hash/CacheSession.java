package com.garvimex.base.data.usage.hash;

import com.garnenex.common.util.IOUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * This class is to provide an API to access disk-backed cache
 */
public abstract class CacheSession implements Closeable {

  public static CacheSession open(File file) throws IOException {
    // A missing or zero-length file gets a fresh header. Otherwise the first int must equal
    // MAGIC_NUMBER, or an IOException is thrown.
    if (!file.exists() || file.length() == 0) {
      return create(file);
    } else {
      BufferedRandomAccessFile raf = new BufferedRandomAccessFile(file, "rw");
      if (raf.readInt() != MAGIC_NUMBER) {
        throw new IOException("Magic number didn't match");
      }

      return new FileBucketStore(raf);
    }
  }

  public interface BucketFilter {
    /**
     * @param time End of time range for this bucket
     * @return true to keep this entry
     */
    boolean accepts(long time);
  }

  /**
   * Create compacted instance of this file, dropping all buckets that end at or before the given
   * time. If compaction is interrupted, the original file is still valid. On completion a new
   * CacheSession will be returned and the previous one must be discarded.
   */
  public static CacheSession compact(File file, final long time) throws IOException {
    // Keeps only buckets that end strictly after time, so a bucket ending exactly at time is
    // dropped.
    return rewriteKept(file, new BucketFilter() {
      @Override
      public boolean accepts(long end) {
        return time < end;
      }
    });
  }

  /**
   * Rewrite the file to only contain accepted buckets. If rewrite is interrupted, the original file
   * is still valid. On completion a new CacheSession will be returned and the previous one must be
   * discarded.
   */
  private static CacheSession rewriteKept(File file, final BucketFilter filter) throws IOException {
    // The copy goes to a sibling temp file and replaces the original only after a complete pass.
    final File tempFile = new File(file + ".temp");

    CacheSession currentStore = null;
    CacheSession replacementStore = null;

    try {
      currentStore = open(file);
      replacementStore = create(tempFile);
      final CacheSession target = replacementStore;

      currentStore.visit(new BucketVisitor<Object>() {
        CacheSessionWriter writer = null;

        // Each bucket's writer is committed when the next header arrives or in result, so at most
        // one writer is open at a time.
        @Override
        public boolean onBucket(long start, long end) throws IOException {
          // Commit the previous bucket before moving on
          // to the next one.
          if (writer != null) {
            writer.commit();
            writer = null;
          }

          if (filter.accepts(end)) {
            writer = target.openBucket(start, end);
            return true;
          }

          return false;
        }

        // visit calls this only for accepted buckets, so writer is set.
        @Override
        public void onEntry(int uid, int tag, boolean background, long rxBytes, long txBytes)
            throws IOException {
          // New entry on a filtered bucket, commit it to
          // the writer
          writer.append(uid, tag, background, rxBytes, txBytes);
        }

        @Override
        public Object result() throws IOException {
          // End of file, commit the final bucket if there
          // was one and return
          if (writer != null) {
            writer.commit();
          }
          return null;
        }
      });
    } catch (IOException ex) {
      // On failure both sessions are closed and the temp file is deleted, which leaves the
      // original untouched.
      IOUtil.closeQuietly(currentStore);
      IOUtil.closeQuietly(replacementStore);
      tempFile.delete();
      throw ex;
    }

    // Closing flushes both buffers, so the temp file is complete before the rename.
    IOUtil.closeQuietly(currentStore);
    try {
      replacementStore.close();
    } catch (IOException ex) {
      tempFile.delete();
      throw ex;
    }

    // The rename replaces the original in one step, so a failed rename leaves it as it was.
    if (!tempFile.renameTo(file)) {
      throw new IOException("Failed to rename " + tempFile + " to " + file);
    }

    // currentStore is already closed, so callers must switch to this returned session.
    return open(file);
  }

  public abstract CacheSessionWriter openBucket(long time, long end) throws IOException;

  private static CacheSession create(File file) throws IOException {
    BufferedRandomAccessFile raf = new BufferedRandomAccessFile(file, "rw");

    // Initialise new file. Init the length and cursor position in
    // the header and set the timestamp to now
    raf.setLength(12);
    raf.writeInt(MAGIC_NUMBER);
    raf.writeLong(System.currentTimeMillis());

    // Wrap the cursor in a filestore
    return new FileBucketStore(raf);
  }

  public interface BucketVisitor<R> {
    /**
     * @param start Start of time range for this bucket
     * @param end End of time range for this bucket
     * @return true if this bucket should be iterated
     */
    boolean onBucket(long start, long end) throws IOException;

    void onEntry(int uid, int tag, boolean background, long rxBytes, long txBytes)
        throws IOException;

    R result() throws IOException;
  }

  public interface CacheSessionWriter {

    void append(int uid, int tag, boolean background, long rxBytes, long txBytes)
        throws IOException;

    void commit() throws IOException;

    void discard() throws IOException;
  }

  public abstract <R> R visit(BucketVisitor<R> v) throws IOException;

  public abstract long getTimestamp() throws IOException;

  public abstract void setTimestamp(long time) throws IOException;

  /** The file has a magic number in the header for consistency checking. */
  private static final int MAGIC_NUMBER = 434591655;
}
