/*
 * Declares exporting chosen page indexes or the whole document to a stream, or saving without one,
 * each as a DocumentTask.
 */
package o;

import android.content.Context;

import java.io.OutputStream;
import java.util.Set;

public interface DocumentExporter {
    DocumentTask exportPages(Context context, OutputStream outputStream, Set<Integer> pageIndexes, SaveOptions options);

    DocumentHandle getDocument();

    DocumentTask saveDocument(Context context, OutputStream outputStream, SaveOptions options);

    DocumentTask saveDocument(Context context, SaveOptions options);
}
