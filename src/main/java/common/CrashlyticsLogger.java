/*
 * Holds one eagerly created shared instance that carries a fixed tag and a public log level, which
 * starts at Log.INFO and callers may change.
 */
package common;

import android.util.Log;

public final class CrashlyticsLogger {

  private static CrashlyticsLogger instance = new CrashlyticsLogger("FirebaseCrashlytics");
  public final String tag;
  public int level;

  private CrashlyticsLogger(final String tag) {
    this.tag = tag;
    this.level = Log.INFO;
  }

  /**
   * Returns the shared logger instance.
   */
  public static CrashlyticsLogger getInstance() {
    return instance;
  }
}
