/*
 * Turns captured frames into row-based delta messages. capture fetches a frame, rebuilds the
 * converter and arrays when needed, swaps the pixel arrays and diffs them. encodeFrame then writes
 * rows as run lists and relies on rows and currentPixels left by a capture that returned true.
 * setQuality and reset clear ready, so the next capture rebuilds state and the next encodeFrame
 * resends the header messages.
 */
package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;

public class ScreenCapturer implements CaptureTarget {

    /**
     * Diff result for one row. runs holds unchanged-pixel counts and SKIP_FLAG-tagged
     * changed-pixel counts in row order, byteCount is their encoded size, and changed says whether
     * any changed run exists.
     */
    static class RowState {
        int byteCount;
        boolean changed;
        ArrayList<Integer> runs = new ArrayList<Integer>();

        RowState() {
        }
    }


    private PixelConverter encoder;
    private Logger logger;
    private boolean ready;
    private boolean headerSent;
    private int height;
    private int width;
    private int maxRun;
    private RowState[] rows;
    /**
     * 524288-byte encoding buffer. Each chunk starts writing at HEADER_SIZE and leaves the first
     * 40 bytes unwritten by this class.
     */
    private byte[] buffer;
    private int[] previousPixels;
    private int[] currentPixels;
    private QualityLevel quality;

    private static final int HEADER_SIZE = 40;
    /**
     * The top bit tags a run as changed pixels. Counts never exceed maxRun, so the bit never
     * collides with a count.
     */
    private static final int SKIP_FLAG = 0x80000000;

    public ScreenCapturer() {
        buffer = new byte[524288];
        logger = InternalLoggerFactory.getLogger(getClass());
        // setQuality also clears ready, so the first capture initializes.
        setQuality(QualityLevel.defaultLevel());
    }

    @Override
    public void reset() {
        ready = false;
    }

    @Override
    public void setQuality(QualityLevel quality) {
        this.quality = quality;
        ready = false;
    }

    private ColorDepth toPixelFormat() {
        switch (quality) {
            case HIGH:
            default:
                return ColorDepth.RGB24;
            case MED:
                return ColorDepth.RGB15;
            case LOW:
                return ColorDepth.RGB8;
            case MONO:
                return ColorDepth.GRAYSCALE4;
        }
    }

    @Override
    public boolean capture(CaptureSession source) {
        try {
            // A null frame or any exception yields false, which makes CaptureTask sleep instead of
            // encoding.
            Frame frame = source.createFrame(quality);
            if (frame != null) {
                prepare(source, frame);
                // After a rebuild both arrays are fresh zeros, so this first diff compares against
                // zeros and any nonzero pixel counts as changed.
                previousPixels = currentPixels;
                currentPixels = frame.pixels;
                return computeDiff();
            }
        } catch (Exception e) {
            logger.error("Failed to capture screen: {}", MiscUtils.stackTraceOf(e));
        }
        return false;
    }

    private void prepare(CaptureSession session, Frame frame) {

        // Rebuild when not ready or when the frame size changed, since every array below is sized
        // from width and height.
        final boolean needReset = (!ready || (frame.width != width || frame.height != height));

        if (needReset) {

            width = frame.width;
            height = frame.height;

            PixelFormat format = session.getFrameSink();

            ColorDepth desiredFormat = toPixelFormat();

            ConverterFactory converterFactory = new ConverterFactory(format, desiredFormat);

            // maxRun follows from the converter's bits per pixel. 2032 / 8 = 254 pixels at 8 bits
            // and 2032 / 4 = 508 at 4 bits, both encoding to 254 bytes.
            encoder = converterFactory.createConverter();

            // keeps the encoded byte count of one run within a single byte
            maxRun = 2032 / encoder.getBitsPerPixel();
            previousPixels = new int[width * height];
            currentPixels = new int[width * height];
            rows = new RowState[height];

            for (int i = 0; i < height; i++) {
                rows[i] = new RowState();
            }

            ready = true;
            headerSent = false;
        }
    }

    /**
     * For each row, alternates a scan of unchanged pixels with a scan of changed ones, stepping
     * two pixels at a time, so a changed pixel marks its whole pair. With width 5 and only pixel 3
     * different, the runs are 2, changed 2, then 1, and at 8 bits byteCount is 2 + 4 + 2 = 8.
     */
    private boolean computeDiff() {
        boolean dirty = false;

        for (int row = 0; row < height; row++) {
            int rowStart = width * row;
            int rowEnd = rowStart + width;
            final RowState rowState = rows[row];
            rowState.changed = false;
            rowState.runs.clear();
            rowState.byteCount = 0;

            for (int i = rowStart; i < rowEnd; ) {
                // number of identical pixels
                int sameStart = i;
                // Steps two pixels at a time; an odd width ends the row on a single pixel.
                for (; i < rowEnd; i = Math.min(i + 2, rowEnd)) {
                    // grouping by 2 pixels
                    if (currentPixels[i] != previousPixels[i]) {
                        break;
                    }
                    if (i + 1 < rowEnd && currentPixels[i + 1] != previousPixels[i + 1]) {
                        break;
                    }
                }

                if (i != sameStart) {
                    int sameCount = i - sameStart;
                    while (sameCount != 0) {
                        // Spans longer than maxRun split into chunks, each costing an opcode byte
                        // and a length byte. 600 unchanged pixels at maxRun 254 give 254, 254 and
                        // 92, which adds 6 bytes.
                        int chunk = (sameCount >= maxRun) ? maxRun : sameCount;
                        rowState.runs.add(Integer.valueOf(chunk));
                        rowState.byteCount += 2;
                        sameCount -= chunk;
                    }
                }

                sameStart = i;
                for (; i < rowEnd; i = Math.min(i + 2, rowEnd)) {
                    if (currentPixels[i] == previousPixels[i] &&
                            (i + 1 >= rowEnd || currentPixels[i + 1] == previousPixels[i + 1])) {
                        break;
                    }
                }

                if (i != sameStart) {
                    int sameCount = i - sameStart;
                    while (sameCount != 0) {
                        int chunk = (sameCount >= maxRun) ? maxRun : sameCount;
                        rowState.runs.add(SKIP_FLAG | chunk);
                        // A changed chunk adds its converted pixel bytes on top of the 2-byte
                        // prefix.
                        rowState.byteCount += (2 + (encoder.getBitsPerPixel() * chunk) / 8);
                        sameCount -= chunk;
                    }
                    rowState.changed = true;
                    dirty = true;
                }
            }
        }

        return dirty;
    }

    @Override
    public void encodeFrame(PacketSink sink, PacketSink channel) {
        // The header goes out once per rebuild: dimensions on sink, and dimensions plus the codec
        // id on channel.
        if (!headerSent) {
            sink.send(new ConfigMessage(width, height));
            int frameType = toCodecId(quality);
            channel.send(new FrameMessage(width, height, frameType, true));
            headerSent = true;
        }

        // top is the first changed row and bottom is one past the last. With no changed row both
        // equal height, the row loop is skipped and an empty chunk is still sent. Unchanged rows
        // between top and bottom are still encoded, as unchanged runs.
        int top;
        for (top = 0; top < height; top++) {
            if (rows[top].changed)
                break;
        }

        int bottom;
        for (bottom = height; bottom > top; bottom--) {
            if (rows[bottom - 1].changed)
                break;
        }

        int o = HEADER_SIZE;
        for (int bi = bottom - 1; bi >= top; bi--) {
            // Rows are written bottom-up. When the next row would overflow the buffer, rows bi+1
            // to bottom-1 go out as one chunk and writing restarts at HEADER_SIZE, so chunks leave
            // from the bottom of the frame upward.
            if (rows[bi].byteCount + o > buffer.length) {
                int chunkTop = bi + 1;
                sendChunk(channel, buffer, o - HEADER_SIZE, chunkTop, bottom);
                bottom = chunkTop;
                o = HEADER_SIZE;
            }

            int rowStart = width * bi;
            Iterator<Integer> runs = rows[bi].runs.iterator();
            while (runs.hasNext()) {
                int run = (runs.next()).intValue();
                // Opcode 3 is followed by the length in bytes and then the converted pixels;
                // opcode 1 carries only the length. maxRun keeps that length within one byte.
                if ((run & SKIP_FLAG) != 0) {
                    run &= ~SKIP_FLAG;
                    buffer[o++] = 3;
                    buffer[o++] = (byte) ((encoder.getBitsPerPixel() * run) / 8);
                    int written = encoder.convert(currentPixels, rowStart, buffer, o, run);
                    o += written;
                } else {
                    buffer[o++] = 1;
                    buffer[o++] = (byte) ((encoder.getBitsPerPixel() * run) / 8);
                }
                // Advancing by the pixel count keeps the converter reading the next run's pixels.
                rowStart += run;
            }
        }

        sendChunk(channel, buffer, o - HEADER_SIZE, top, bottom);
    }

    /**
     * Levels without a case return 0.
     */
    private int toCodecId(QualityLevel quality) {
        switch (quality) {
            case HIGH:
                return 5;

            case MED:
                return 4;

            case LOW:
                return 3;

            case MONO:
                return 1;
        }
        return 0;
    }

    private void sendChunk(PacketSink sink, byte[] buffer, int dataOffset, int top, int bottom) {
        sink.send(new CompressedFrameMessage(buffer, dataOffset, width, top, bottom));
    }
}
