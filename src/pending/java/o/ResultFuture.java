package o;

import java.util.concurrent.Future;

/**
 * A Future that is also a Target2 of the same result type.
 */
public interface ResultFuture<R> extends Future<R>, Target2<R> {}
