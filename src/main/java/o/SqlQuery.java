package o;

/**
 * A SQL query with its argument count, binding its arguments to a program when run.
 */
public interface SqlQuery {
    String getQuery();

    int getArgCount();

    void bindTo(SqlArgumentBinder statement);
}
