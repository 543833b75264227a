/*
 * Contract for running a SQLCipher query with bound string arguments into a QueryCursor, then
 * closing.
 */
package o;

import net.sqlcipher.database.SQLiteDatabase;

public interface SqlQueryHandler {
    void close();

    QueryCursor query(SQLiteDatabase.AudioAttributesCompatParcelizer query, String[] args);
}
