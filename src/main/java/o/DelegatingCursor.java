/*
 * Cursor wrapper that forwards all calls to the given cursor, keeping its own reference so getType
 * and getWrappedCursor go straight to it.
 */
package o;

import android.database.Cursor;
import android.database.CursorWrapper;

public class DelegatingCursor extends CursorWrapper implements Cursor {
    private final Cursor delegate;

    public DelegatingCursor(Cursor cursor) {
        super(cursor);
        this.delegate = cursor;
    }

    @Override
    public int getType(int n) {
        return this.delegate.getType(n);
    }

    @Override
    public Cursor getWrappedCursor() {
        return this.delegate;
    }
}
