/*
 * Mutable holder tying a file to its state, which starts as DEFAULT, and to its entries.
 */
package o;

import java.io.File;
import java.util.ArrayList;

public final class FileHolder {
  File file;
  FileState state = FileState.DEFAULT;
  ArrayList<FileEntry> entries = new ArrayList<>();
}
