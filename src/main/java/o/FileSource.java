/*
 * Contract for anything that supplies a File together with a name.
 */
package o;

import java.io.File;

public interface FileSource {
    public File getFile();

    public String getName();
}
