/*
 * Gives public set and setException methods to a resolvable future and makes callers create it
 * through create(). Each setter returns what the base class reports about whether this call
 * completed the future.
 */
package o;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import androidx.concurrent.futures.AbstractResolvableFuture;

public final class SettableFuture<V> extends AbstractResolvableFuture<V> {
    @Override // o.BaseFuture.Trusted
    public final boolean set(@NullableDecl V v) {
        return super.set(v);
    }

    @Override // o.BaseFuture.Trusted
    public final boolean setException(Throwable th) {
        return super.setException(th);
    }

    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    private SettableFuture() {
    }
}
