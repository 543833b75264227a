/*
 * Like BooleanSupplier, but getAsBoolean may throw any checked exception.
 */
package o;

public interface ThrowingBooleanSupplier {
  boolean getAsBoolean() throws Exception;
}
