/*
 * Abstract value type exposing an id, a name and a timestamp, built through an abstract builder
 * whose setters return the builder for chaining.
 */
package o;

public abstract class RecordInfo {

    public static abstract class Builder {
        public abstract Builder setKey(long key);

        public abstract Builder setValue(String value);

        public abstract Builder setValue(long value);

        public abstract RecordInfo build();
    }

    public abstract long getId();

    public abstract String getName();

    public abstract long getTimestamp();
}
