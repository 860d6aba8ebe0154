/*
 * Holds exactly one of two values, tagged by isLeft; the factories set the unused side to null.
 * Equality and hashing look only at the active side.
 */
package com.garnenex.base.util;

/**
 * A container that holds one of two values of possibly different types.
 */
public final class Either<L, R> {

  public final boolean isLeft;
  public final L left;
  public final R right;

  private Either(boolean isLeft, L left, R right) {
    this.isLeft = isLeft;
    this.left = left;
    this.right = right;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof Either)) {
      return false;
    }

    Either other = (Either)obj;
    // Eithers on different sides are never equal, whatever their values.
    return (this.isLeft && other.isLeft && this.left.equals(other.left))
      || (!this.isLeft && !other.isLeft && this.right.equals(other.right));
  }

  @Override
  public int hashCode() {
    if (isLeft) {
      // A null value on the active side hashes to 0.
      return left == null ? 0 : left.hashCode();
    } else {
      return right == null ? 0 : right.hashCode();
    }
  }

  /**
   * Create a left Either
   */
  public static <L, R> Either<L, R> left(L value) {
    return new Either<>(true, value, null);
  }

  /**
   * Create a right Either
   */
  public static <L, R> Either<L, R> right(R value) {
    return new Either<>(false, null, value);
  }

}
