/*
 * Immutable payloads sent to the email view: a plain update restores the text, and the EmailError
 * subtype adds why validation failed. Equality and hash codes come from the email and, for errors,
 * also the reason.
 */
package com.garnenex.registration.token.editemail.ui.model;

public class EmailUpdate {
  public final String email;

  public EmailUpdate(String email) {
    this.email = email;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other instanceof EmailUpdate) {
      EmailUpdate that = (EmailUpdate) other;
      // The email must be non-null here and in hashCode, or a NullPointerException is thrown.
      return this.email.equals(that.email);
    } else {
      return false;
    }
  }

  public int hashCode() {
    return this.email.hashCode();
  }

  public static final class EmailError extends EmailUpdate {
    public final Reason reason;

    public EmailError(String email, Reason reason) {
      super(email);
      this.reason = reason;
    }

    public final boolean equals(Object other) {
      if (this == other) {
        return true;
      } else if (other instanceof EmailError) {
        EmailError that = (EmailError) other;
        // Two errors are equal only when both the email and the reason match; for example, MISSING
        // and INVALID for the same text are unequal.
        return super.equals(that) && this.reason == that.reason;
      } else {
        return false;
      }
    }

    public final int hashCode() {
      return super.hashCode() * 31 + this.reason.hashCode();
    }

    public enum Reason {
      MISSING,
      INVALID
    }
  }
}
