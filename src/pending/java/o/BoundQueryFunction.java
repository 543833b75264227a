/*
 * Compiles the stored SQL against the database passed to apply, binds each argument by its runtime
 * type, and returns whatever the next function produces from the bound statement.
 */
package o;

public final class BoundQueryFunction implements ObjectFunction {
    public final QuerySupport.Query template;
    public final ObjectFunction next;

    public BoundQueryFunction(QuerySupport.Query query, ObjectFunction objectFunction) {
        this.template = query;
        this.next = objectFunction;
    }

    @Override
    public final Object apply(Object obj) {
        QuerySupport.Query query = this.template;
        ObjectFunction objectFunction = this.next;
        // The input must be an SqlDatabase, or the cast throws ClassCastException.
        SqlStatement statement = ((SqlDatabase) obj).compileStatement(query.sql);
        int i = 0;
        while (i < query.args.size()) {
            // Statement parameters are 1-based.
            int index = i + 1;
            Object arg = query.args.get(i);
            if (arg == null) {
                statement.bindNull(index);
            } else if (arg instanceof Long) {
                statement.bindLong(index, ((Long) arg).longValue());
            } else if (arg instanceof Double) {
                statement.bindDouble(index, ((Double) arg).doubleValue());
            } else if (arg instanceof String) {
                statement.bindString(index, (String) arg);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(index, (byte[]) arg);
            }
            // An argument of any other type, such as an Integer, matches no branch and leaves that
            // parameter unbound. Setting i to index advances the loop by one.
            i = index;
        }
        return objectFunction.apply(statement);
    }
}
