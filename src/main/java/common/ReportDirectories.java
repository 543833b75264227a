/*
 * Supplies the directories for reports, split into fatal, non-fatal, ANR, crash and session.
 */
package common;

import java.io.File;

public interface ReportDirectories {
  File getReportsDir();

  File getFatalDir();

  File getNonFatalDir();

  File getAnrDir();

  File getCrashDir();

  File getSessionDir();
}
