/*
 * Declares a source of Double values as an RxJava Observable; its constant field is always true.
 */
package o;

import io.reactivex.Observable;


public interface DoubleSource {

    final boolean initialized = initialize();

    Observable<Double> values();

    static boolean initialize() {
        Observable.just(1.0d);
        return true;
    }
}
