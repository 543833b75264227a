/*
 * Callable handler that receives a Throwable, reads its message and returns Unit.
 */
package o

class ErrorMessageLogger(loader: MapListLoader) :
  (Throwable) -> Unit {

  override operator fun invoke(throwable: Throwable) {
    throwable.message
  }
}
