/*
 * Callback contract that receives an SQLCipher database to work on.
 */
package o;

import net.sqlcipher.database.SQLiteDatabase;

public interface DatabaseConsumer {
    void apply(SQLiteDatabase database);
}
