/*
 * Holds a shared atomic integer counter, built on BaseObject.
 */
package o;

import java.util.concurrent.atomic.AtomicInteger;

public class CounterBase extends BaseObject {
    public final AtomicInteger counter = new AtomicInteger();

    /**
     * Package-private, so only classes in package o can construct it.
     */
    CounterBase() {
    }
}
