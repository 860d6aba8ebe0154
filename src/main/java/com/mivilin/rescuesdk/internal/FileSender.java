/*
 * Sends one file at a time over a packet channel and reacts to command words read from the peer.
 * indexOf opens the file, assigns an id that steps by 2 from 101 once start has run, and writes an
 * info line. send parses incoming commands. A data command starts the SendFile thread, which reads
 * the file in length-prefixed blocks, writes them, feeds an MD5 digest and reports progress to the
 * FrameListener. Cancel and error commands end the transfer. The caller and the send thread share
 * the session in current and the thread in sendThread, and clear them under the object's lock.
 */
package com.mivilin.rescuesdk.internal;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;

public class FileSender extends AbstractPacketChannel implements SessionControl {

  private final Logger logger = InternalLoggerFactory.getLogger(getClass());

  /**
   * Incoming value 0 requests data. It is the same value as COMMAND_END, which runSend writes at
   * end of file.
   */
  private static final int COMMAND_DATA = 0;
  private static final int COMMAND_CANCEL = -1;
  private static final int COMMAND_ERROR = -2;
  private static final int COMMAND_END = 0;
  /**
   * Length of the int prefix on each outgoing packet and of each incoming command word.
   */
  private static final Integer HEADER_LENGTH = 4;
  private int nextId;
  /**
   * Command word being assembled from incoming bytes. It is kept across send calls when a packet
   * splits the word, and it grows to 8 bytes for an error command.
   */
  private byte[] header;
  /**
   * Non-null while a send thread exists. runSend resets it to null when it finishes.
   */
  private Thread sendThread;
  /**
   * Session being sent. indexOf refuses to start another while this is set.
   */
  private FileSession current;
  private FrameListener callback;

  public FileSender() {
    super(true, HEADER_LENGTH);
  }

  @Override
  public void start() {
    this.nextId = 101;
  }

  /**
   * If the id matches the current session, sets its cancelled flag. A running send thread sees the
   * flag and reports the cancel itself. With no thread, a cancel command is sent at once.
   */
  @Override
  public void setQuality(int sessionId) {
    if (this.current != null && current.id == sessionId) {
      current.cancelled = true;
      if (sendThread == null) {
        sendInts(new int[]{COMMAND_CANCEL});
      }
    }
  }

  /**
   * Parses incoming bytes that may split a command word across calls. Bytes are collected into
   * header until it holds 4, and then the command is acted on. The local error marks a header that
   * has just been completed; it forces one more loop pass even when no bytes remain, so a word
   * completed by the packet's last bytes is still processed.
   */
  @Override
  public void send(byte[] buff) {

    int offset = 0;
    boolean error = false;
    boolean cancel = false;

    try {
      while (buff.length - offset > 0 || error) {
        error = false;
        if (header == null)  {
          // Takes at most 4 bytes. If the packet ends early, the shorter header is completed on
          // the next call.
          header = new byte[Math.min(HEADER_LENGTH, buff.length - offset)];
          System.arraycopy(buff, offset, header, 0, header.length);
          offset += header.length;
          error = header.length == HEADER_LENGTH;
        } else {
          if (header.length < HEADER_LENGTH) {
            // the 4-byte header is started previous time
            byte[] headerStarted = header;
            // For example, 1 byte kept from before and 5 new bytes give missing = min(3, 5) = 3,
            // so header becomes 4 bytes and offset moves to 3.
            int missing = Math.min(HEADER_LENGTH - headerStarted.length, buff.length - offset);
            header = new byte[headerStarted.length + missing];
            System.arraycopy(headerStarted, 0, header, 0, headerStarted.length);
            System.arraycopy(buff, offset,  header, headerStarted.length, missing);
            offset += missing;
            error = header.length == HEADER_LENGTH;
          } else {

            logger.debug("FileSend command: {} {}", new String(header, 0, 4), ByteCodec.readInt(header, 0));

            boolean cancelTransfer = false;
            boolean discardHeader = true;

            // Values matching no case leave discardHeader true, so the word is dropped.
            switch (ByteCodec.readInt(header, 0)) {
              case COMMAND_DATA: {
                synchronized (this) {
                  if (current != null) {
                    // A new thread is started only when none is alive, so a repeated data command
                    // does not start a second sender.
                    if (sendThread == null || !sendThread.isAlive()) {

                      sendThread = new Thread("SendFile") {
                        @Override
                        public void run() {
                          runSend();
                        }
                      };
                      sendThread.start();
                    }
                  }
                }
                break;
              }

              case COMMAND_ERROR: {
                // An error command carries a second int, the error code. header grows toward 8
                // bytes across calls, and discardHeader stays false until both ints are present.
                if (header == null || header.length < 8) {
                  // Takes the smaller of the bytes still missing and the bytes left. For example,
                  // a 4-byte header with 10 bytes left gives min(4, 10) = 4.
                  int length = 8 - header.length < buff.length - offset ? 8 - header.length : buff.length - offset;
                  if (header == null) {
                    header = new byte[length];
                    System.arraycopy(buff, 0,  header, 0, length);
                  } else {
                    header = java.util.Arrays.copyOf(header, header.length + length);
                    System.arraycopy(buff, offset,  header, header.length - length, length);
                  }
                  discardHeader = header.length == 8;
                  offset += length;
                  if (header.length == 8) {
                    logger.error("FileSend error: {}", ByteCodec.readInt(header, 4));
                    synchronized (this) {
                      if (current != null) {
                        current.errorCode = ByteCodec.readInt(header, 4);
                        cancelTransfer = true;
                      }
                    }
                  }
                }
                break;
              }

              case COMMAND_CANCEL: {
                cancelTransfer = true;
                cancel = true;
                break;
              }
            }

            if (cancelTransfer) {
              logger.trace("FileSend close.");
              synchronized (this) {
                if (current != null) {
                  // instanceof is false for null, so this branch means a send thread exists. A
                  // live thread only gets the flag, and then reports the cancel and cleans up
                  // itself.
                  if (sendThread instanceof Thread) {
                    if (sendThread.isAlive()) {
                      current.cancelled = true;
                    }
                  } else {
                    if (current.errorCode != 0 || cancel) {
                      // Progress -2 signals an abort. The size slot carries 0 for a cancel, or the
                      // error code with the top bit set; code 5 becomes 0x8000000000000005.
                      notifyCallback(current.id, false, current.path, -2, cancel ? 0 : (current.errorCode | 0x8000000000000000L), null);
                    } else {
                      // Reports -1, the value runSend uses at end of file, here without a digest.
                      notifyCallback(current.id, false, current.path, -1, 0, null);
                    }
                    closeStream(current);
                    current = null;
                  }
                }
              }
            }
            // Clears the completed-header mark so the loop ends once the packet is consumed.
            error = false;
            if (discardHeader) {
              header = null;
            }
          }
        }
      }
    } catch (Exception e) {
      logger.error("FileSend exception: {}", e);
    }
  }

  /**
   * Reads into chunk after the 4-byte prefix and clips the count so sent never passes the size
   * recorded at open. It then writes the count into the prefix. The result is -1 at end of stream
   * or once the recorded size is reached. For example, with size 10000 and sent 5836, a read of
   * 5836 is clipped to 4164.
   */
  protected int readBlock(byte[] chunk) throws IOException {

    int length = current.stream.read(chunk, HEADER_LENGTH, chunk.length - HEADER_LENGTH);
    if (current.sent + length > current.size) {
      length = (int)(current.size - current.sent);
    }

    if (length <= 0) {
      logger.debug("FileSend EOF.");
      length = -1;
    } else {
      ByteCodec.writeInt(chunk, length, 0);
    }

    return length;
  }


  /**
   * Body of the SendFile thread. It works on current until the end, where it clears current and
   * sendThread under the lock.
   */
  private void runSend() {
    try {
      logger.trace("FileSend thread starts.");

      // indexOf leaves stream null when opening throws. The peer then gets an error command, and
      // the listener gets progress -2 with size -1.
      if (current.stream == null) {
        current.stream = null;
        sendInts(new int[]{COMMAND_ERROR, -1});
        notifyCallback(current.id, false, current.path, COMMAND_ERROR, COMMAND_CANCEL, null);
        throw new FileNotFoundException("FileSend could not read file " + current.path);
      }

      // Holds the 4-byte length prefix plus up to 5836 file bytes.
      byte[] chunk = new byte[5840];
      // First event: progress 0 with the file size marks the start.
      notifyCallback(current.id, false, current.path, COMMAND_DATA, current.size, null);

      // set when the loop ends for any reason other than cancellation
      boolean finished = false;
      // cancelled is set from other threads by setQuality and send, and is checked once per block.
      while (!current.cancelled) {
        try {
          int blockSize = readBlock(chunk);

          if (blockSize == -1) {
            // The final event with the MD5 digest is sent only if the end marker was written.
            if (sendInts(new int[] {COMMAND_END}) ) {

              byte[] digest = new byte[current.fileInfo.getDigestLength()];
              current.fileInfo.copyDigest(digest, 0, true);
              notifyCallback(current.id, false, current.path, -1, current.size, digest);
            }
            finished = true;
            break;
          }
          else {

            logger.debug("FileSend block {}.", blockSize);

            current.sent += blockSize;
            if (current.size < current.sent) {
              current.size = current.sent;
            }

            // Copies only the prefix plus the bytes read, so the last, shorter block is not
            // padded.
            byte[] write = new byte[blockSize + HEADER_LENGTH];
            System.arraycopy(chunk, 0, write, 0, blockSize + HEADER_LENGTH);
            if (write(write)) {
              // The digest covers only bytes whose write succeeded.
              current.fileInfo.update(chunk, HEADER_LENGTH, blockSize);
              notifyCallback(current.id, false, current.path, current.sent, current.size, null);
              flush();
            } else {
              finished = true;
              break;
            }
          }
        }
        catch (Exception e) {
          if (sendInts(new int[]{COMMAND_ERROR, -1})) {
            notifyCallback(current.id, false, current.path, COMMAND_ERROR, -1, null);
          }
          logger.error("FileSend error: {}", -1);
          finished = true;
          break;
        }
      }
      // Reached only when the loop exited because cancelled was set.
      if (!finished) {

        logger.info("File sending cancelled.");

        sendInts(new int[]{COMMAND_CANCEL});
        if (current.errorCode != 0) {
          notifyCallback(current.id, false, current.path, -2, current.errorCode | 0x8000000000000000L, null);
        } else {
          notifyCallback(current.id, false, current.path, -2, 0, null);
        }
      }
    } catch (Exception e) {
      logger.error("ChatFileSender exception: {}", e);
    }

    // Clears the session and the thread under the lock, so a later data command or indexOf sees no
    // transfer in progress.
    synchronized (this) {
      closeStream(current);
      current = null;
      sendThread = null;
    }

    logger.trace("FileSend Thread stops.");
  }

  /**
   * Starts a new outgoing session when none is active and the file exists. It returns the session
   * id, or 0 when refused. If opening throws after the session is created, the session stays set
   * with a null stream, which runSend reports as an error. The info packet is a zero prefix
   * followed by "id:size:checksum:name\n".
   */
  @Override
  public synchronized int indexOf(FileHandle path) {
    int result = 0;

    try {
      if (current == null && path.exists()) {
        String name = path.getName();
        result = this.nextId;
        // Ids step by 2, so after start they run 101, 103, 105.
        this.nextId += 2;

        this.current = new FileSession(result);
        // The parent path and the name are concatenated with no separator added.
        this.current.path = path.getParentPath() + name;

        this.current.size = path.length();
        this.current.checksum = MiscUtils.toFileTime(path.lastModified());

        if (!path.exists()) {
          path.create();
        }

        this.current.stream = path.openInput();

        String data = String.valueOf(this.current.id) + ":" + String.valueOf(this.current.size) + ":" + String.valueOf(this.current.checksum) + ":" + name + "\n";
        // getBytes uses the platform default charset. The buffer is sized from the encoded bytes,
        // not from the character count.
        byte[] packet = new byte[HEADER_LENGTH + data.getBytes().length];
        ByteCodec.writeInt(packet, 0, 0);
        System.arraycopy(data.getBytes(), 0, packet, HEADER_LENGTH, data.getBytes().length);
        write(packet);
      }
    } catch (Exception e) {
      logger.error("ChatSendFile: {}", e);
    }

    return result;
  }

  /**
   * Closes the stream and forgets the session without sending any listener event.
   */
  @Override
  public void close() {
    closeStream(this.current);
    this.current = null;
  }

  /**
   * Waits for the send thread to end without cancelling it.
   */
  @Override
  public void stop() {
    if (sendThread != null) {
      try {
        sendThread.join();
      } catch (Exception e) {
        logger.error("Thread join: {}", e);
      }
    }
  }

  @Override
  public void setListener(FrameListener listener) {
    this.callback = listener;
  }

  /**
   * Events are dropped while no listener is set. Every call in this class passes false for
   * canceled.
   */
  private void notifyCallback(int id, boolean canceled, String path, long sent, long size, byte[] checksum) {
    if (callback != null) {
      callback.onFrame(id, canceled, path, sent, size, checksum);
    }
  }

  private void closeStream(FileSession session) {
    if (session != null && session.stream != null) {
      try {
        session.stream.close();
      } catch (IOException e) {
        logger.error("FileSend close: {}", e);
      }
    }
  }

  /**
   * Per-transfer state. sent counts the file bytes written so far, and fileInfo accumulates their
   * MD5.
   */
  class FileSession {

    public FileSession(int fileId) {
      this.id = fileId;
      fileInfo = new Md5Digest();
    }

    public int id;
    /**
     * Error code from the peer's error command, or 0 if none arrived.
     */
    public int errorCode;
    public boolean cancelled;
    public String path;
    public DataInputStream stream;
    public long size;
    public long sent;
    /**
     * Modification time as converted by MiscUtils.toFileTime, sent as the third field of the info
     * line.
     */
    public long checksum;
    Md5Digest fileInfo;
  }
}
