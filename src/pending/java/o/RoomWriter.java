package o;

import androidx.room.RoomDatabase;

public abstract class RoomWriter<T> extends ProducerBase {
    @Override // o.ProducerBase
    public abstract String createQuery();

    protected abstract void bind(SqlStatement statement, T t);

    public RoomWriter(RoomDatabase database) {
        super(database);
    }

    /**
     * The statement is released in finally, even when bind or the update throws; returns the
     * update's count.
     */
    public final int handle(T t) {
        SqlStatement acquire = acquire();
        try {
            bind(acquire, t);
            return acquire.executeUpdateDelete();
        } finally {
            release(acquire);
        }
    }
}
