package o;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Configuration class for a {@link RoomDatabase}. */
public final class DatabaseConfiguration {
  /**
   * The factory to use to access the database.
   */
  public final SqliteOpenHelper.Factory sqliteOpenHelperFactory;

  /**
   * The context to use while connecting to the database.
   */
  public final Context context;

  /**
   * The name of the database.
   */
  public final String name;

  /**
   * Container of the migration paths.
   */
  public final RoomDatabase.read migrationContainer;

  /**
   * Collection of available migrations.
   */
  public final List<RoomDatabase.IconCompatParcelizer> migrations;

  /**
   * The start versions from which no migration is required.
   */
  private final Set<Integer> migrationNotRequiredFrom;

  /**
   * Whether queries may run on the main thread; always false.
   */
  public final boolean allowMainThreadQueries;

  /**
   * The journal mode for this database.
   */
  public final RoomDatabase.JournalMode journalMode;

  /**
   * The Executor used to execute asynchronous queries.
   */
  public final Executor queryExecutor;

  /**
   * The Executor used to execute transactions.
   */
  public final Executor transactionExecutor;

  /**
   * Whether a downgrade needs no migration; always false.
   */
  public final boolean allowDowngrade;

  /**
   * Name of the asset file of a pre-packaged database.
   */
  public final String copyFromAssetPath;

  /**
   * A pre-packaged database File.
   */
  public final File copyFromFile;

  /**
   * A {@link Callable} that can open up an InputStream to a pre-packaged database.
   */
  public final Callable<InputStream> copyFromInputStream;

  /**
   * Whether a migration is required when the version changes.
   */
  public final boolean requireMigration;

  /**
   * The callback for pre-packaged databases.
   */
  public final RoomDatabase.RemoteActionCompatParcelizer prepackagedDatabaseCallback;

  /**
   * The type converters, never null.
   */
  public final List<Object> typeConverters;

  /**
   * Creates a database configuration with the given values. The flags {@code allowDowngrade},
   * {@code allowMainThreadQueries} and {@code inMemory} are not used; the matching fields are
   * always false.
   *
   * @param context                The application context.
   * @param name                   The name of the database.
   * @param sqliteOpenHelperFactory The open helper factory to use.
   * @param migrationContainer     A container of all migration paths for the database.
   * @param migrations             A list of available provided migrations.
   * @param journalMode            The journal mode for this database.
   * @param queryExecutor          The Executor used to execute asynchronous queries.
   * @param transactionExecutor    The Executor used to execute transactions.
   * @param requireMigration       True if a migration is required when the version changes.
   * @param migrationNotRequiredFrom The start versions from which no migration is required.
   * @param copyFromAssetPath      Name of a database asset to be used as a source database.
   * @param copyFromFile           A pre-packaged database file to be used as a source database.
   * @param copyFromInputStream    Opens an input stream to a pre-packaged database.
   * @param prepackagedDatabaseCallback    The callback for prepackaged databases.
   * @param typeConverters A list of type converters, or null for none.
   */
  public DatabaseConfiguration(Context context, String name,
      SqliteOpenHelper.Factory sqliteOpenHelperFactory,
      RoomDatabase.read migrationContainer,
      List<RoomDatabase.IconCompatParcelizer> migrations, boolean allowDowngrade,
      RoomDatabase.JournalMode journalMode, Executor queryExecutor,
      Executor transactionExecutor, boolean allowMainThreadQueries,
      boolean requireMigration, boolean inMemory,
      Set<Integer> migrationNotRequiredFrom,
      String copyFromAssetPath, File copyFromFile,
      Callable<InputStream> copyFromInputStream,
      RoomDatabase.RemoteActionCompatParcelizer prepackagedDatabaseCallback,
      List<Object> typeConverters) {
    this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
    this.context = context;
    this.name = name;
    this.migrationContainer = migrationContainer;
    // The migrations list is stored as given.
    this.migrations = migrations;
    // The inMemory, allowMainThreadQueries and allowDowngrade arguments are ignored, and their
    // fields are fixed to false.
    this.inMemory = false;
    this.journalMode = journalMode;
    this.queryExecutor = queryExecutor;
    this.transactionExecutor = transactionExecutor;
    this.allowMainThreadQueries = false;
    this.requireMigration = requireMigration;
    this.allowDowngrade = false;
    // A null set means no start version is exempt; see isMigrationRequired.
    this.migrationNotRequiredFrom = migrationNotRequiredFrom;
    this.copyFromAssetPath = copyFromAssetPath;
    this.copyFromFile = copyFromFile;
    this.copyFromInputStream = copyFromInputStream;
    this.prepackagedDatabaseCallback = prepackagedDatabaseCallback;
    if (typeConverters == null) {
      // This replaces null, so typeConverters is never null.
      this.typeConverters = Collections.emptyList();
    } else {
      this.typeConverters = typeConverters;
    }
  }

  /**
   * allowDowngrade is always false, so a downgrade goes through the same check as an upgrade.
   */
  public final boolean isMigrationRequired(int fromVersion, int toVersion) {
    final boolean isDowngrade = fromVersion > toVersion;
    if (isDowngrade && allowDowngrade) {
      return false;
    }

    // With requireMigration true and the set {1, 2}, going from 2 to 3 needs no migration, but
    // going from 3 to 4 does. With requireMigration false, the result is false.
    return requireMigration && (migrationNotRequiredFrom == null
      || !migrationNotRequiredFrom.contains(fromVersion));
  }

  /**
   * Whether or not the database is stored in memory; always false.
   */
  public final boolean inMemory;

  /**
   * Holds the live data objects of a database that are currently active.
   */
  public static final class LiveDataTracker {
    public final RoomDatabase database;
    public final Set<LiveData> observers;

    public LiveDataTracker(RoomDatabase database) {
      // The set uses identity: instances are compared by reference, so distinct objects that are
      // equal are kept separately.
      this.observers = Collections.newSetFromMap(new IdentityHashMap<LiveData, Boolean>());
      this.database = database;
    }
  }
}
