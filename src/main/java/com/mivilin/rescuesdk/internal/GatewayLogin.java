package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.Writer;

import org.slf4j.Logger;

/**
 * Sends the logon message, checks the reply, then sets the gateway timeout.
 */
public class GatewayLogin {
	
	private LogonMessage logonMessage;
	private final Logger log = InternalLoggerFactory.getLogger(getClass());
	/**
	 * 7 days in ms (604800000), which fits in an int; it is sent as 604800 seconds.
	 */
	private static int LOGIN_TIMEOUT_MS = 7 * 24 * 60 * 60 * 1000;
	
	public GatewayLogin(LogonMessage logonMessage) {
		this.logonMessage = logonMessage;
	}

	
	public void login(GatewayChannel channel) throws ImageConversionException, IOException {
		final Writer writer = channel.getWriter();
		final LineReader reader = channel.getReader();
		writer.write(logonMessage.toString());
		writer.flush();
		// The reply must be checked before the timeout is sent; a rejected login throws, so no
		// timeout is written.
		checkLoginResponse(reader.readLine());
		log.info("Logged in to web gateway.");
		writer.write("TIMEOUT " + Integer.toString(LOGIN_TIMEOUT_MS / 1000) + "\n");
		writer.flush();
	}

	/**
	 * Maps the gateway reply to exception types. A null reply means the stream ended.
	 */
	private void checkLoginResponse(String response) throws ImageConversionException {
		if (response == null) {
			throw new ImageConversionException();
		} else if (!response.equals("OK")) {
			if (response.startsWith("ERROR:")) {
				// Drops the "ERROR:" prefix so the codes below compare without it.
				response = response.substring(6);
			}

			log.error("Gateway login error: " + response);

			if (response.equals("DBERROR")) {
				throw new ImageFormatException();
			} else if (response.equals("GWFULL")) {
				throw new ImageSizeException();
			} else {
				throw new ImageConversionException();
			}
		}
	}
}
