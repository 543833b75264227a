/*
 * Function that ignores its input, calls RemoteActionCompatParcelizer on the held RoomDatabase,
 * and returns null.
 */
package o;

import androidx.room.RoomDatabase;

public final class RoomDatabaseHolder implements ObjectFunction {

    public final RoomDatabase database;

    @Override
    public final Object apply(Object input) {
        this.database.RemoteActionCompatParcelizer();
        return null;
    }

    public RoomDatabaseHolder(RoomDatabase database) {
        this.database = database;
    }
}
