/*
 * Base channel that turns ints, formatted text or raw bytes into one byte payload, splits it into
 * packets tagged with this channel's id, and hands them to the attached PacketSession. Nothing is
 * sent until setListener attaches a session, and write returns false before then. The
 * alternateEncoding flag, fixed at construction, sets low or high priority for every packet this
 * channel sends.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

public abstract class  AbstractPacketChannel implements PacketChannel {

	  private final int channelId;

	  private PacketSession listener;

	  private final boolean alternateEncoding;

	  public AbstractPacketChannel(boolean alternateEncoding, int channelId) {
			this.alternateEncoding=alternateEncoding;
			this.channelId=channelId;
	}

	@Override
	public final int getChannelId() {
			return channelId;
	}

	@Override
	public void setListener(PacketSession listener) {
	    this.listener=listener;
	}

	@Override
	public boolean sendInts(int ... values) {
	    // convert all to a byte array
	    final byte[] payload = new byte[values.length*4];
	    for(int i=0;i<values.length;i++){
	      ByteCodec.writeInt(payload, values[i], i*4);
	    }
	    return write(payload);
	}

	@Override
	public boolean sendFormatted(String format, Object... args ) {
	    // add params
	    if( args!=null && args.length>0 ){
	      // Formatting is skipped when there are no args, so a literal percent sign in an
	      // argument-free message goes out unchanged; Locale.US keeps number formatting fixed.
	      format = String.format(Locale.US, format, args );
	    }
	    try {
				return write( format.getBytes( "utf-8" ) );
			} catch (UnsupportedEncodingException e) {
				return false;
			}
	}

	@Override
	public boolean write( byte[] data ) {
	    // An empty array passes this check, splits into no packets and still returns true.
	    if (listener ==null) {
	      return false;
	    }
	    // The payload can be split into one or more packets
	    List<Packet> packets = Packet.split(channelId, data);
	    try {
	      sendPackets(packets);
	    } catch (IOException e) {
	      return false;
	    }
	    return true;
	}

	/**
	 * Synchronized, so two writes on this channel cannot interleave their chunks as they reach the
	 * session.
	 */
	private synchronized void sendPackets(List<Packet> packets)
	    throws PacketSession.SessionException {
	    for (Packet packet : packets) {
	      if (alternateEncoding) {
	        listener.send(PrioritizedPacket.low(packet));
	      } else {
	        listener.send(PrioritizedPacket.high(packet));
	      }
	    }
	}

	@Override
	public void flush() {
	    // Precondition: setListener must have been called, because unlike write and notifyClosed
	    // there is no null check here.
	    listener.close();
	}

	protected void notifyClosed() {
	    if (listener!=null) {
	    	listener.disconnect();
	    }
	}

	@Override
	public abstract void send(byte[] message);
}
