/*
 * Observable base with an extra key type parameter and no members of its own.
 */
package o;

import io.reactivex.Observable;

public abstract class KeyedObservable<K, T> extends Observable<T> {
}
