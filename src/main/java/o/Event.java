/*
 * Holds an event's class and payload, and toString prints both.
 */
package o;

public final class Event<T> {
    public Class<T> type;
    public T payload;

    public final String toString() {
        return String.format("Event{type: %s, payload: %s}", this.type, this.payload);
    }
}
