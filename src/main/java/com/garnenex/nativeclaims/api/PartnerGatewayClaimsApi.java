/*
 * Declares the two server calls a claims conversation needs. startClaimsSession opens a session
 * and returns the first message, or throws. advance sends a reply to a given path and returns
 * either an error or the next message. Both are marked for worker threads.
 */
package com.garnenex.nativeclaims.api;

import android.support.annotation.WorkerThread;

import com.garnenex.base.util.Either;
import com.garnenex.nativeclaims.model.ConversationalMessage;
import com.garnenex.nativeclaims.model.ConversationalReply;

public interface PartnerGatewayClaimsApi {
  /**
   * Inside this interface the simple name Exception resolves to the nested class below, so this
   * method declares the claims-specific exception, not java.lang.Exception.
   */
  @WorkerThread
  ConversationalMessage startClaimsSession() throws Exception;

  @WorkerThread
  Either<PartnerGatewayClaimsClient.ProcessError, ConversationalMessage> advance(String path, ConversationalReply data);

  /**
   * The superclass is written fully qualified because the plain name Exception here refers to this
   * nested type itself.
   */
  public static class Exception extends java.lang.Exception {
    public Exception(String message) {
      super(message);
    }

    public Exception(String message, java.lang.Exception cause) {
      super(message, cause);
    }
  }
}
