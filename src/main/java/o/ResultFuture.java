package o;

import java.util.concurrent.Future;
import com.bumptech.glide.request.target.Target;

/**
 * A Future that is also a Target of the same result type.
 */
public interface ResultFuture<R> extends Future<R>, Target<R> {}
