package com.mivilin.rescuesdk.internal;

import android.annotation.SuppressLint;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelSession extends DisposableBase implements PacketSession {

	private boolean started;
	private final TimeoutScheduler transport;
	private final StreamWriter writer;
	private final CompletionTask receiverThread, senderThread;

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, PacketChannel> channelsById = new HashMap<Integer, PacketChannel>();

	private AtomicBoolean cancelled = new AtomicBoolean();
	private final InputStream input;
	private final OutputStream output;

	private final String sessionName;
	private final ExecutorService executor;
	Connection connection;
	private PacketChannel initialChannel;

	@Inject
	public ChannelSession(ExecutorService executor,
			StreamReceiver.ReceiverFactory receiverFactory,
			StreamWriter.StreamWriterFactory writerFactory,
			TimeoutScheduler transport,
			@BaseByteHandler.Tagged PacketChannel initialChannel,
			@Assisted Connection connection,
			@Assisted String sessionName,
			@Assisted Collection<PacketChannel> channels
			) {
		this.executor = executor;
		this.sessionName = sessionName;
		this.connection = connection;
		this.transport = transport;
		input = connection.getSession();
		output = connection.getStream();

		this.initialChannel=initialChannel;

		// make sure we always have a common channel (main channel)
		channels.add(initialChannel);

		Iterator<PacketChannel> iterator = channels.iterator();
		while (iterator.hasNext()) {
			PacketChannel channel = iterator.next();
			// Channels sharing an id overwrite each other, so the last one iterated wins.
			channelsById.put(channel.getChannelId(), channel);

		}
		// both the sender and the receiver thread should be cancelled when one of them finishes
		CompletionCallback stopCallback = ChannelStopper.create(this);
		Runnable allStoppedTask = new Runnable() {

			// Counts the two tasks; onAllStopped runs only after both have finished.
			public int	remaining	= 2;

			@Override
			public void run() {
				if (decrement() == 0) {
					onAllStopped();
				}
			}

			// Synchronized because the two tasks may complete on different threads.
			private synchronized int decrement() {
				return --remaining;
			}
		};

		// Writer and receiver share the cancelled flag, so stopping one stops the other.
		writer=writerFactory.create(cancelled, output,
				transport,stopCallback, sessionName); // Handles writes

		senderThread = new CompletionTask(writer);
		senderThread.addCallback(allStoppedTask);

		StreamReceiver receiver = receiverFactory.create(cancelled, input, channelsById,
				stopCallback, sessionName);

		receiverThread = new CompletionTask(receiver);
		receiverThread.addCallback(allStoppedTask);
	}

	@Override
	public void flushPending() {
		// Guards against starting the threads twice if this is called concurrently or repeatedly.
		synchronized (this) {
			if (started) {
				return;
			}
			this.started = true;
		}
		executor.execute(senderThread);
		executor.execute(receiverThread);
		transport.start(new ChannelHeartbeatSender(initialChannel));
		// Listeners are attached last, so channel writes fail until the threads are running.
		attachListeners();
	}

	private synchronized boolean isStarted() {
		return this.started;
	}

	/**
	 * attaches the session to the channels (so they are able to send requests)
	 */
	private void attachListeners()
	{
		// attach to our channels
		for (PacketChannel chan : channelsById.values() )
		{
			chan.setListener(this);
		}
	}

	@Override
	protected void onDispose() {
		// if the sender/receiver thread was started, we have to wait until
		// the sender/receiver thread are stopped (to send the pending data)
		if( isStarted() ){
			// Listeners are notified later by onAllStopped, after both threads end.
			stopThreads();
		}else{
			// if the sender/receiver thread was not started, it can be stopped
			// immediately
			notifyListeners();
		}
		//cleanup
		scheduleCleanup();
	}

	/**
	 * Stops the sender and the receiver thread
	 */
	final void stopThreads() {
		senderThread.start();
		receiverThread.start();
		transport.stop();
	}

	private void onAllStopped() {
		// Both the sender and the receiver thread have stopped
		notifyListeners();
	}

	/**
	 * Use a separate thread for the final cleanup
	 */
	private void scheduleCleanup(){
		// Closing on the executor keeps a blocking close off the calling thread.
		executor.execute(ChannelStopTask.create(this));
	}

	@Override
	public void send(PrioritizedPacket packet) throws PacketSession.SessionException {
		writer.enqueue(packet);
	}

	@Override
	public void close() {
		// Blocks until the queue is empty or the writer has stopped.
		writer.drainQueue();
	}
}
