/*
 * Handles quality control packets for a capture target. An IntPacket selects a quality level by
 * code, a MarkerMessage resets the target, and any other message returns false, meaning unhandled.
 * The target sits behind WeakCaptureDelegate. On ScreenCapturer both setQuality and reset clear
 * ready, forcing a rebuild and a fresh header at the next capture.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;

public class QualityCommandHandler implements PacketHandler {

	private final Logger logger = InternalLoggerFactory.getLogger(getClass());
	private WeakCaptureDelegate delegate;

	public QualityCommandHandler(CaptureTarget target) {
		delegate = new WeakCaptureDelegate(target);
	}

	@Override
	public boolean handle(ReadableMessage message) {
		if (message instanceof IntPacket) {
			return handleQuality((IntPacket) message);
		} else if (message instanceof MarkerMessage) {
			delegate.reset();
			return true;
		}
		return false;
	}

	private boolean handleQuality(IntPacket packet) {
		int code = packet.getValue();
		// Unknown codes return false without touching the target: 25 selects LOW, while 30 is left
		// unhandled.
		switch (code) {
			case 24:
				logger.info("Default quality selected.");
				delegate.setQuality(QualityLevel.defaultLevel());
				break;

			case 25:
				logger.info("Low quality selected.");
				delegate.setQuality(QualityLevel.LOW);
				break;

			case 26:
				logger.info("High quality selected.");
				delegate.setQuality(QualityLevel.HIGH);
				break;

			case 27:
				logger.info("Medium quality selected.");
				delegate.setQuality(QualityLevel.MED);
				break;

			case 31:
				logger.info("Very low quality selected.");
				delegate.setQuality(QualityLevel.MONO);
				break;

			// Code 42 sets the same HIGH level as code 26; only the log text differs.
			case 42:
				logger.info("High (jpeg) quality selected.");
				delegate.setQuality(QualityLevel.HIGH);
				break;

			default:
				return false;
		}
		return true;
	}


	/**
	 * Forwards each CaptureTarget call to a weakly held target. Once the target is collected,
	 * capture returns false and the other methods do nothing.
	 */
	static class WeakCaptureDelegate implements CaptureTarget {

		private WeakReference<CaptureTarget> ref;

		private WeakCaptureDelegate(CaptureTarget target) {
			ref = new WeakReference<CaptureTarget>(target);
		}

		@Override
		public boolean capture(CaptureSession capturer) {
			CaptureTarget target = ref.get();
			if (target != null) {
				return target.capture(capturer);
			} else {
				return false;
			}
		}

		@Override
		public void encodeFrame(PacketSink sink, PacketSink channel) {
			CaptureTarget target = ref.get();
			if (target != null) {
				target.encodeFrame(sink, channel);
			}
		}

		@Override
		public void reset() {
			CaptureTarget target = ref.get();
			if (target != null) {
				target.reset();
			}
		}

		@Override
		public void setQuality(QualityLevel quality) {
			CaptureTarget target = ref.get();
			if (target != null) {
				target.setQuality(quality);
			}
		}
	}
}
