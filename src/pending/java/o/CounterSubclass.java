/*
 * Package-private subclass of CounterBase that adds nothing to the inherited counter.
 */
package o;

class CounterSubclass extends CounterBase {
}
