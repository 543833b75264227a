/*
 * A FileFilter that accepts a file when FileNames.matches reports that the stored name matches it.
 * The matching rule itself is left to FileNames.
 */
package app;

import java.io.File;
import java.io.FileFilter;

public final class FileFilters {
    public static final class NameFilter implements FileFilter {
        private String name;

        public NameFilter(String name) {
            this.name = name;
        }

        @Override
        public final boolean accept(File pathname) {
            return FileNames.matches(name, pathname);
        }
    }
}
