package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Rebuilds whole packets from arbitrary chunks of bytes and dispatches each finished packet to the
 * handlers.
 */
public class ChunkedPacketReader extends AbstractPacketChannel {

    public static final int MAGIC = 1380144204;

    private final Logger log = InternalLoggerFactory.getLogger(getClass());

    /**
     * The buffer starts at 64000 bytes and grows as needed; it never shrinks.
     */
    private byte[] buffer = new byte[64000];
    private int bufferedLength;

    private final List<PacketHandler> handlers;
    private final Map<Integer, MessageReader> packetFactories;

    @Inject
    public ChunkedPacketReader(Map<Integer, MessageReader> packetFactories,
                               @Assisted List<PacketHandler> handlers) {
        super(false, MAGIC);
        this.handlers = handlers;
        this.packetFactories = packetFactories;
    }

    @Override
    public void send(byte[] inputBuffer) {
        // The new chunk is appended after any partial packet left over from the previous call.
        ensureCapacity(this.bufferedLength + inputBuffer.length);
        System.arraycopy(inputBuffer, 0, buffer, this.bufferedLength, inputBuffer.length);
        this.bufferedLength += inputBuffer.length;

        int bufferOffset = 0;

        // Fewer than 8 bytes cannot hold a header, so the data is only stored until more arrives.
        if (bufferedLength >= 8) {
            while (bufferOffset < bufferedLength) {
                // Each loop pass reads the header at the current offset. If fewer than 8 bytes
                // remain there, the header may not be complete.
                PacketReader reader = new PacketReader(buffer, bufferOffset);

                int packetLength = reader.getTotalLength();
                // Parsing stops when the length is below 8. The bytes stay buffered, so the same
                // invalid header is read again on the next call.
                if (packetLength < 8) {
                    log.debug("RCCB: invalid size.");
                    break;
                }

                // A partial packet is kept whole and retried once later chunks complete it.
                if (packetLength > bufferedLength - bufferOffset) {
                    log.debug("RCCB: insufficient data, wait for next chunk");
                    break;
                }

                ReadableMessage message = parsePacket(reader);
                // Unknown types and unclaimed messages are logged and skipped; the offset still
                // moves past them.
                if (message == null || !dispatch(message)) {
                    log.warn("Unhandled RC Packet: {}", reader.getType());
                }

                bufferOffset += packetLength;
            }

            // keep the unprocessed tail at the start of the buffer
            System.arraycopy(buffer, bufferOffset, buffer, 0, bufferedLength - bufferOffset);
            bufferedLength -= bufferOffset;

            if (bufferedLength > 0) {
                log.info("RCCB: remaining {}.", bufferedLength);
            }
        } else {
            log.debug("RCCB: insufficient data.");
        }
    }

    /**
     * A negative size means the int sum overflowed. Growth doubles the buffer, e.g. 64000 to
     * 128000, or jumps straight to the required size if that is larger.
     */
    private void ensureCapacity(int required) {
        if (required < 0) {
            throw new IllegalStateException("RCCB: buffer size exceeded.");
        }
        if (required > buffer.length) {
            int newLength = Math.max(required, buffer.length * 2);
            // If doubling overflows, only the exact required size is allocated.
            if (newLength < 0) {
                newLength = required;
            }
            buffer = Arrays.copyOf(buffer, newLength);
        }
    }

    private ReadableMessage parsePacket(PacketReader reader) {
        MessageReader factory = packetFactories.get(reader.getType());
        if (factory == null) {
            return null;
        }

        return factory.read(reader);
    }

    /**
     * Handlers are tried in list order; the first one to return true wins.
     */
    private boolean dispatch(ReadableMessage message) {
        for (PacketHandler handler : handlers) {
            if (handler.handle(message)) {
                return true;
            }
        }
        return false;
    }

    public interface ChunkReaderFactory {
        ChunkedPacketReader create(List<PacketHandler> handlers);
    }
}
