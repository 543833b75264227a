/*
 * Holds a SQL string with arguments bound by 1-based index, kept as typed values until bindTo
 * replays them onto another binder. Instances are pooled by capacity: acquire reuses the smallest
 * pooled one large enough for the argument count or builds a new one, and release returns it to
 * the pool, trimming the pool when it grows. An instance is acquired, bound, replayed, then
 * released, and belongs to the pool again after release.
 */
package o;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class QueryArgs implements SqlQuery, SqlArgumentBinder {
    /**
     * Keyed by capacity, so each capacity holds at most one pooled instance; releasing a second
     * one of the same capacity replaces the first.
     */
    private static TreeMap<Integer, QueryArgs> POOL = new TreeMap<>();
    final long[] longArgs;
    final int capacity;
    final double[] doubleArgs;
    final String[] stringArgs;
    final byte[][] blobArgs;
    private final int[] argTypes;
    private volatile String query;
    private int argCount;

    public static QueryArgs acquire(String query, int argCount) {
        synchronized (POOL) {
            // ceilingEntry picks the smallest capacity at or above argCount: with capacities 2 and
            // 8 pooled, a request for 3 takes the 8.
            Map.Entry<Integer, QueryArgs> entry = POOL.ceilingEntry(Integer.valueOf(argCount));
            if (entry != null) {
                POOL.remove(entry.getKey());
                QueryArgs sqliteQuery = entry.getValue();
                sqliteQuery.query = query;
                sqliteQuery.argCount = argCount;
                return sqliteQuery;
            }
        }
        QueryArgs sqliteQuery = new QueryArgs(argCount);
        sqliteQuery.query = query;
        sqliteQuery.argCount = argCount;
        return sqliteQuery;
    }

    private QueryArgs(int capacity) {
        this.capacity = capacity;
        // One extra slot because indices start at 1; slot 0 stays unused.
        int limit = capacity + 1;
        this.argTypes = new int[limit];
        this.longArgs = new long[limit];
        this.doubleArgs = new double[limit];
        this.stringArgs = new String[limit];
        this.blobArgs = new byte[limit][];
    }

    public void release() {
        synchronized (POOL) {
            POOL.put(Integer.valueOf(this.capacity), this);
            // Once the pool grows past 15 entries, drop the largest ones until 10 remain.
            if (POOL.size() > 15) {
                // With 16 entries this removes 6, walking keys from the largest down.
                int toRemove = POOL.size() - 10;
                Iterator<Integer> iterator = POOL.descendingKeySet().iterator();
                while (true) {
                    int toRemove2 = toRemove - 1;
                    if (toRemove <= 0) {
                        break;
                    }
                    iterator.next();
                    iterator.remove();
                    toRemove = toRemove2;
                }
            }
        }
    }

    @Override
    public String getQuery() {
        return this.query;
    }

    @Override
    public int getArgCount() {
        return this.argCount;
    }

    @Override
    public void bindTo(SqlArgumentBinder statement) {
        // type here counts argument indices from 1 to argCount.
        for (int type = 1; type <= this.argCount; type++) {
            // Type codes come from the bind methods: 1 null, 2 long, 3 double, 4 string, 5 blob;
            // an index whose slot holds 0 is skipped.
            switch (this.argTypes[type]) {
                case 1:
                    statement.bindNull(type);
                    break;
                case 2:
                    statement.bindLong(type, this.longArgs[type]);
                    break;
                case 3:
                    statement.bindDouble(type, this.doubleArgs[type]);
                    break;
                case 4:
                    statement.bindString(type, this.stringArgs[type]);
                    break;
                case 5:
                    statement.bindBlob(type, this.blobArgs[type]);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void bindNull(int index) {
        this.argTypes[index] = 1;
    }

    @Override
    public void bindLong(int index, long value) {
        this.argTypes[index] = 2;
        this.longArgs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        this.argTypes[index] = 3;
        this.doubleArgs[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        this.argTypes[index] = 4;
        this.stringArgs[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        this.argTypes[index] = 5;
        this.blobArgs[index] = value;
    }

    @Override
    public void close() {
    }
}
