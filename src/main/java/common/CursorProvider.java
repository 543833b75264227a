/*
 * Package-private contract that returns a Cursor for a query on a given content Uri.
 */
package common;

import android.database.Cursor;
import android.net.Uri;

interface CursorProvider {
    Cursor query(final Uri uri);
}
