/*
 * Reads framed packets from an input stream and delivers each body to the PacketChannel registered
 * for its channel id. Each frame is an 8-byte header, channel id then body length, followed by the
 * body. The loop runs until the shared stopped flag is set or the stream fails, and then calls the
 * completion callback once. Instances come from the assisted-injection ReceiverFactory, which
 * injects the StreamReader while the caller supplies the other arguments.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;

public class StreamReceiver implements CompletionTask.TaskListener
{
    private final Logger logger = InternalLoggerFactory.getLogger(getClass());
    private final String threadName;

    private final AtomicBoolean stopped;
    private final StreamReader streamReader;
    private final InputStream input;
    private final Map<Integer, PacketChannel> handlers;
    private final CompletionCallback onTerminated;

    @Inject
    public StreamReceiver(StreamReader streamReader, @Assisted AtomicBoolean stopped, @Assisted InputStream input, @Assisted Map<Integer, PacketChannel> handlers, @Assisted CompletionCallback onTerminated, @Assisted String threadNamePrefix)
    {
        this.threadName = threadNamePrefix + "Receiver";
        this.stopped = stopped;
        this.streamReader = streamReader;
        this.input = input;
        this.handlers = handlers;
        this.onTerminated = onTerminated;
    }

    @Override
    public void onRun()
    {
        byte[] header = new byte[8];

        // The flag is checked only between frames, so a stop request takes effect only after the
        // current blocking read returns.
        while (!stopped.get())
        {
            try
            {
                header = readFully(header);
                int channelId = ByteCodec.readInt(header, 0);
                int length = ByteCodec.readInt(header, 4);

                // zero length packets are skipped
                if (length == 0)
                {
                    logger.debug("[{}] Zero sized packet", threadName);
                    continue;
                }

                // negative lengths and packets larger than 5840 bytes are treated as a broken stream
                if (length < 0 || length > 5840)
                {
                    logger.debug("[{}] {} sized packet is too large. Closing broken connection.", threadName, length);
                    throw new IOException("broken connection detected"); // just close the connection
                }

                byte[] data = new byte[length];
                data = readFully(data);

                PacketChannel channel = handlers.get(channelId);
                // A frame whose channel id has no registered handler is still read in full and
                // then discarded, so the next header is read from the right place.
                if (channel != null)
                {
                    channel.send(data);
                }
            }
            catch (IOException e)
            {
                // The flag is shared, so setting it here also shows its other holders that the
                // stream has ended.
                stopped.set(true);
                break;
            }
        }

        logger.trace("[{}] receiver terminated.", threadName);
        notifyTerminated();
    }

    @Override
    public void onStart()
    {
        stopped.set(true);
    }

    private void notifyTerminated()
    {
        onTerminated.onComplete();
    }

    private byte[] readFully(byte[] buffer) throws IOException
    {
        return streamReader.readFully(input, buffer);
    }

    public interface ReceiverFactory
    {
        StreamReceiver create(AtomicBoolean stopped, InputStream input, Map<Integer, PacketChannel> handlers, CompletionCallback onTerminated, String threadNamePrefix);
    }
}
