package com.mivilin.rescuesdk.internal;

/**
 * Allows to write to stream channel.
 */
public interface PacketChannel {

	  /**
	   * Sends a buffer over the channel.
	   *
	   * @param message the buffer to send
	   */
	public abstract void send(byte[] message);

	  /**
	   * Sends a byte array over the channel.
	   *
	   * @param message the array to send
	   */
	public abstract boolean write(byte[] message);


	  /**
	   * Sends four-byte ints over the channel.
	   *
	   * @param values the four-byte integers to send
	   */
	public abstract boolean sendInts(int ...values);


	  /**
	   * Sends a formatted message (as string) over the channel.
	   *
	   * @param format a functional format string
	   * @param args   list of arguments passed to <code>String.format()</code>.
	   *               If there are more arguments than format specifiers, the
	   *               extra arguments are ignored.
	   */
	public abstract boolean sendFormatted(String format, Object... args);

	/**
	   *
	   * Sets the listener for events.
	   *
	   * @param mListener
	   */
	public void setListener(PacketSession mListener);

	/**
	 * Used as the routing key for incoming packets, so it must be unique within a session.
	 */
	public int getChannelId();

	/**
	 * Blocks until pending packets are written.
	 */
	void flush();
}
