/*
 * Pairs a value fixed at construction with a report hook that subclasses define, taking a status
 * and string parameters.
 */
package o;

public abstract class ValueHolder<T> {
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public final T getValue() {
        return value;
    }

    public abstract void report(int status, String... params);
}
