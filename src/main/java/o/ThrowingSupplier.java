package o;

/**
 * Represents a supplier of results that may fail and throw an exception.
 *
 * @param <R> the type of results supplied by this supplier
 */
public interface ThrowingSupplier<T1, T2, T3, R> {

  /**
   * Gets a result.
   *
   * @return a result
   * @throws Exception if it fails to provide a result
   */
  R get() throws Exception;
}
