/*
 * Singleton FilenameFilter that accepts a name whenever FileNames.access$5500 returns true for it;
 * the directory argument is ignored.
 */
package o;

import java.io.File;
import java.io.FilenameFilter;

public final class MatchingFileFilter implements FilenameFilter {
    public static final MatchingFileFilter INSTANCE = new MatchingFileFilter();

    private MatchingFileFilter() {
    }

    @Override
    public final boolean accept(File file, String str) {
        return FileNames.access$5500(str);
    }
}
