package com.mivilin.rescuesdk.internal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;

/**
 * Implements a MD5 digest facilitating updating with partial byte arrays.
 * <p/>
 * Uses {@link MessageDigest}.
 */
public class Md5Digest {

  /**
   * Digest object.
   */
  MessageDigest digest;

  private final Logger logger = InternalLoggerFactory.getLogger(getClass());


  /**
   * Initializes the digest object to reset state.
   */
  public Md5Digest() {
    try {
      digest = MessageDigest.getInstance("MD5");
      // If MD5 is missing, only an error is logged and digest stays null, so every later call
      // throws NullPointerException.
      digest.reset();
    } catch (NoSuchAlgorithmException e) {
      logger.error("MD5 algorithm not found.");
    }
  }

  /**
   * Digests the subrange of the given input array.
   *
   * @param input  the input array to get bytes from.
   * @param offset the array index of the first byte
   * @param len    the number of bytes to use
   */
  public void update(byte[] input, int offset, int len) {
    digest.update(input, offset, len);
  }

  /**
   * Completes the digest and copies its bytes into the output array, starting at index 0
   * and filling the whole array. The digest is reset afterwards.
   *
   * @param output  the output array to copy into.
   * @param offset  not used.
   * @param partial not used.
   */
  public void copyDigest(byte[] output, int offset, boolean partial) {
    // Copies exactly output.length bytes: a shorter array gets a truncated digest, a longer one
    // than 16 bytes throws. digest() also resets the state for new input.
    System.arraycopy(digest.digest(), 0, output, 0, output.length);
  }

  /**
   * @return the length of the generated digest in bytes.
   */
  public int getDigestLength() {
    return this.digest.getDigestLength();
  }
}
