/*
 * Stores each received value; an error clears the value, records the error and counts down.
 */
package o;

public final class BlockingValueObserver<T> extends BlockingBase<T> {

  @Override public final void onNext(T value) {
    this.value = value;
  }

  @Override public final void onError(Throwable e) {
    this.value = null;
    this.error = e;
    countDown();
  }

}
