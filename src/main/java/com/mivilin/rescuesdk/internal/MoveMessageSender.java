/*
 * Turns area movement updates into a DrawingsMoved message and sends it through the media session.
 * For each area id it builds a transformation from the matching matrix, wraps them in a message
 * with fixed sender and receiver participants, and gives it the next sequence number. The message
 * is then serialized with FlatBuffers, base64-encoded and sent as an endpoint message. Until
 * setSession is called, and again after resetSession, the session is a proxy from ProxyFactory.
 */
package com.mivilin.rescuesdk.internal;

import com.google.common.io.BaseEncoding;
import com.google.flatbuffers.FlatBufferBuilder;
import com.mivilin.mediaclientlibjava.MediaSession;

import java.util.ArrayList;
import java.util.List;

import belsaTro.DrawingTransformation;
import belsaTro.DrawingsMoved;
import belsaTro.Mat;
import belsaTro.Message;
import belsaTro.Participant;
import belsaTro.Payload;

public class MoveMessageSender implements TrackingNotifier.Listener {
	/**
	 * Post-incremented on every send, so the first message gets sequence id 0, the next 1, and so
	 * on.
	 */
	private int sequenceCounter;
	private MediaSession session = ProxyFactory.createProxy(MediaSession.class);

	@Override
	public void onAreasChanged(int[] areas, float[][] translationsMatrices) {
		Message.Builder message = new Message.Builder();

		List<DrawingTransformation.Builder> transformations = new ArrayList<>();
		// translationsMatrices must have at least as many entries as areas, and each entry at
		// least six floats.
		for (int i = 0; i < areas.length; ++i) {
			int areaId = areas[i];
			float[] m = translationsMatrices[i];

			// Entries 0, 3, 1 and 4 fill a11, a12, a21 and a22, and entries 2 and 5 fill tx and
			// ty. For example, {1,0,10, 0,1,20} gives the identity with tx 10 and ty 20.
			DrawingTransformation.Builder transformation = new DrawingTransformation.Builder()
					.drawingId(areaId)
					.transformation(new Mat.Builder()
							.a11(m[0]).a12(m[3]).a21(m[1]).a22(m[4]).tx(m[2])
							.ty(m[5])
					);
			transformations.add(transformation);
		}

		// The participant names, ids and types are fixed literals, not taken from the areas.
		message.from(new Participant.Builder().name("from").id("1").type((byte) 1))
				.to(new Participant.Builder().name("to").id("2").type((byte) 2))
				.timestamp(System.currentTimeMillis())
				.payload(Payload.asPayload(new DrawingsMoved.Builder().transformations(transformations.toArray(new DrawingTransformation.Builder[0]))));

		sendMessage(message);
	}

	private void sendMessage(Message.Builder message) {
		message.sequenceId(sequenceCounter++);
		// The builder starts at one byte and grows as the message is written.
		FlatBufferBuilder mb = new FlatBufferBuilder(1);
		Message.finishMessageBuffer(mb, message.build(mb));
		// sizedByteArray holds only the finished bytes, and those bytes are what gets
		// base64-encoded.
		String s = com.google.common.io.BaseEncoding.base64().encode(mb.sizedByteArray());
		session.sendEndpointMessage(s);
	}

	public void setSession(MediaSession session) {
		this.session = session;
	}

	public void resetSession() {
		session = ProxyFactory.createProxy(MediaSession.class);
	}
}
