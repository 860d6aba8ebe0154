/*
 * Holds the email being edited, filled lazily from CoreMetadata the first time it is read, and
 * lets callers replace it. Reads and writes both synchronize on one static lock that every
 * instance shares.
 */
package com.garnenex.registration.token.editemail.model;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

public final class EmailSourceImpl implements EmailSource {
  private CoreMetadata metadata;
  private Maybe<String> email;
  private static final Object[] lock = new Object[0];

  public EmailSourceImpl(CoreMetadata coreMetadata, Maybe<String> maybeEmail) {
    this.metadata = coreMetadata;
    this.email = maybeEmail;
  }

  @Override
  public final String getEmail() {
    // The metadata email is read only when the held Maybe is empty, and anything
    // StringUtils.notEmpty rejects is cached as an empty string.
    synchronized (lock) {
      if (!this.email.hasValue()) {
        String email = this.metadata.getEmail();
        this.email = Maybe.just(StringUtils.notEmpty(email) ? email : "");
      }

      return this.email.getValue();
    }
  }

  @Override
  public final void setEmail(String nextEmail) {
    synchronized (lock) {
      this.email = Maybe.just(nextEmail);
    }
  }
}
