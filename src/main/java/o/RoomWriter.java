/*
 * Runs a single SQL update or delete through a shared Room statement: subclasses supply the SQL
 * and bind a value, and handle acquires, binds, executes and releases it, returning the affected
 * row count.
 */
package o;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class RoomWriter<T> extends SharedSQLiteStatement {
    @Override // o.ProducerBase
    public abstract String createQuery();

    protected abstract void bind(SupportSQLiteStatement statement, T t);

    public RoomWriter(RoomDatabase database) {
        super(database);
    }

    public final int handle(T t) {
        SupportSQLiteStatement acquire = acquire();
        try {
            bind(acquire, t);
            return acquire.executeUpdateDelete();
        } finally {
            // Releasing in finally returns the shared statement even when binding or execution
            // throws.
            release(acquire);
        }
    }
}
