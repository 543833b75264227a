/*
 * Implements Room's open-helper delegate for schema version 3 of PrireRoDB_Impl, covering the four
 * tables accounts, responses, events and event_locks. RoomOpenHelper calls createAllTables on a
 * new database, onValidateSchema to compare an existing database with the expected TableInfo of
 * each table, onPreMigrate before migrations, and onOpen once a connection is ready. onOpen stores
 * that connection on the owning database and starts invalidation tracking. The static counters
 * flowIndex and flowOffset are shared by all instances and calls. text() builds strings from key
 * arrays under TextHolder.lock.
 */
package com.prirero.android.domain.db;

import android.database.Cursor;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import o.TextHolder;

final class PrireRoDB_Impl$4 extends RoomOpenHelper.Delegate {
   // Counters updated alternately along the control flow; their values only pick branches.
   private static int flowIndex;
   private static int flowOffset = 1;
   // Decoding state used by text().
   private static int charShift = 19;
   private static boolean useCharKeys = true;
   private static char[] charTable = new char[]{};
   private static boolean useByteKeys = true;
   /**
    * Owning database; the lifecycle methods read its callbacks list, and onOpen writes its
    * mDatabase field.
    */
   private PrireRoDB_Impl database;

   PrireRoDB_Impl$4(PrireRoDB_Impl database) {
      // Passes schema version 3 to the delegate; Room compares it with the version stored in the
      // file to choose between create, migrate or plain open.
      super(3);
      this.database = database;
   }

   @Override
   public final void createAllTables(SupportSQLiteDatabase db) {
      // Each counter update is reduced modulo 128, so both counters stay in 0..127; with the
      // initial flowOffset of 1 this gives flowIndex (1 + 61) % 128 = 62.
      flowIndex = (flowOffset + 61) % 128;
      db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `branding` TEXT, `endpoint` TEXT, `credentials` TEXT NOT NULL, `expired` INTEGER NOT NULL, `identifier` TEXT, `lastInvitationRefresh` TEXT, `maxRefreshDelay` INTEGER NOT NULL, `metaData` TEXT, `token` TEXT, PRIMARY KEY(`id`))");
      // The composite primary key starts with endPoint, so lookups by appEIDPID alone can't use
      // it; the separate index on the next line covers that case.
      db.execSQL("CREATE TABLE IF NOT EXISTS `responses` (`endPoint` TEXT NOT NULL, `appEIDPID` TEXT NOT NULL, `paramsHash` INTEGER NOT NULL, `responseJson` TEXT, PRIMARY KEY(`endPoint`, `appEIDPID`))");
      db.execSQL("CREATE INDEX IF NOT EXISTS `index_responses_appEIDPID` ON `responses` (`appEIDPID`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`eid` TEXT NOT NULL, `pid` TEXT NOT NULL, `appEIDPID` TEXT NOT NULL, `actCode` TEXT NOT NULL, `authKey` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `isActivating` INTEGER NOT NULL, `isInvitation` INTEGER NOT NULL, `isTestEvent` INTEGER NOT NULL, `languages` TEXT NOT NULL, `mixPanelPID` TEXT NOT NULL, `activationUUID` TEXT NOT NULL, `privateKey` TEXT NOT NULL, `manifest` TEXT NOT NULL, `nodeUrl` TEXT NOT NULL, `parentEvent` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `eventDescription` TEXT NOT NULL, `eventSettings` TEXT NOT NULL, `eventConfig` TEXT NOT NULL, `i18n` TEXT NOT NULL, `user` TEXT NOT NULL, `timeZoneName` TEXT NOT NULL, `stage` TEXT NOT NULL, `activeEvent` INTEGER NOT NULL, `isActivationStoryboardChecked` INTEGER NOT NULL, `streamID3Enabled` TEXT NOT NULL, PRIMARY KEY(`appEIDPID`))");
      // ON DELETE CASCADE removes an event's locks when its events row is deleted, but SQLite
      // enforces this only after onOpen turns foreign_keys on.
      db.execSQL("CREATE TABLE IF NOT EXISTS `event_locks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appEIDPID` TEXT NOT NULL, `areBiometricsEnabled` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `code` TEXT, FOREIGN KEY(`appEIDPID`) REFERENCES `events`(`appEIDPID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      db.execSQL("CREATE INDEX IF NOT EXISTS `index_event_locks_appEIDPID` ON `event_locks` (`appEIDPID`)");
      // Room stores the identity hash in row 42 of room_master_table and compares it on later
      // opens to detect a schema that differs from this code.
      db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '69f96150777615f5d00e80c0a3f800a1')");
      flowOffset = (flowIndex + 27) % 128;
   }

   @Override
   public final void dropAllTables(SupportSQLiteDatabase db) {
      flowOffset = (flowIndex + 39) % 128;
      db.execSQL("DROP TABLE IF EXISTS `accounts`");
      db.execSQL("DROP TABLE IF EXISTS `responses`");
      db.execSQL("DROP TABLE IF EXISTS `events`");
      db.execSQL("DROP TABLE IF EXISTS `event_locks`");
      // A null callbacks list skips the loop, so tables are dropped without visiting any callback.
      if(this.database.callbacks != null) {
         int size = this.database.callbacks.size();
         int index = 0;

         // flowOffset doesn't change inside the loop, so step and its parity are the same on every
         // pass; e.g. flowIndex 62 gives flowOffset 101 and step 136, which is even, so the index
         // advances by 1 and every callback is visited; an odd step jumps 118 ahead instead.
         while(index < size) {
            int step = flowOffset + 35;
            flowIndex = step % 128;
            if(step % 2 != 0) {
               this.database.callbacks.get(index);
               index += 118;
               continue;
            }

            this.database.callbacks.get(index);
            ++index;
         }
      }
   }

   @Override
   public final void onCreate(SupportSQLiteDatabase db) {
      if(this.database.callbacks != null) {
         flowIndex = (flowOffset + 19) % 128;
         int size = this.database.callbacks.size();
         flowOffset = (flowIndex + 79) % 128;
         for(int index = 0; index < size; ++index) {
            this.database.callbacks.get(index);
         }
      }

      // The parity of flowIndex + 29 picks the path; e.g. flowIndex 62 gives 91, which is odd, so
      // the method returns normally.
      int step = flowIndex + 29;
      flowOffset = step % 128;
      if(step % 2 != 0) {
         return;
      }

      // Deliberately throws a NullPointerException on this path.
      ((PrireRoDB_Impl$4) null).baseHashCode();
   }

   @Override
   public final void onOpen(SupportSQLiteDatabase db) {
      flowOffset = (flowIndex + 73) % 128;
      this.database.mDatabase = db;
      db.execSQL("PRAGMA foreign_keys = ON");
      // Sets up invalidation tracking on this connection for the tables listed in
      // createInvalidationTracker.
      this.database.internalInitInvalidationTracker(db);
      if(this.database.callbacks != null) {
         flowOffset = (flowIndex + 61) % 128;
         int index = 0;
         int size = this.database.callbacks.size();
         flowIndex = (flowOffset + 89) % 128;

         // Visits each registered callback in list order.
         while(index < size) {
            flowIndex = (flowOffset + 53) % 128;
            this.database.callbacks.get(index);
            ++index;
            flowIndex = (flowOffset + 33) % 128;
         }
      }
   }

   @Override
   public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
      // For each table, the expected columns, foreign keys and indices are built and compared with
      // the table's current schema read through TableInfo.read. The first table that differs ends
      // the check with an invalid result. Column arguments are name, type, notNull, primary-key
      // position (0 when not part of the key), default value and createdFrom.
      HashMap<String, TableInfo.Column> columnsAccounts = new HashMap<>(11);
      columnsAccounts.put("", new TableInfo.Column("", "TEXT", true, 1, (String)null, 1));
      columnsAccounts.put("type", new TableInfo.Column("type", "TEXT", true, 0, (String)null, 1));
      columnsAccounts.put("branding", new TableInfo.Column("branding", "TEXT", false, 0, (String)null, 1));
      columnsAccounts.put("endpoint", new TableInfo.Column("endpoint", "TEXT", false, 0, (String)null, 1));
      columnsAccounts.put("credentials", new TableInfo.Column("credentials", "TEXT", true, 0, (String)null, 1));
      columnsAccounts.put("expired", new TableInfo.Column("expired", "INTEGER", true, 0, (String)null, 1));
      columnsAccounts.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0, (String)null, 1));
      columnsAccounts.put("lastInvitationRefresh", new TableInfo.Column("lastInvitationRefresh", "TEXT", false, 0, (String)null, 1));
      columnsAccounts.put("maxRefreshDelay", new TableInfo.Column("maxRefreshDelay", "INTEGER", true, 0, (String)null, 1));
      columnsAccounts.put("metaData", new TableInfo.Column("metaData", "TEXT", false, 0, (String)null, 1));
      columnsAccounts.put("token", new TableInfo.Column("token", "TEXT", false, 0, (String)null, 1));
      HashSet<TableInfo.ForeignKey> foreignKeysAccounts = new HashSet<>(0);
      HashSet<TableInfo.Index> indicesAccounts = new HashSet<>(0);
      TableInfo expectedAccounts = new TableInfo("accounts", columnsAccounts, foreignKeysAccounts, indicesAccounts);
      // Columns, foreign keys and indices each come from a separate read of the same table, and
      // are then combined into one TableInfo for comparison.
      Map<String, TableInfo.Column> existingColumnsAccounts = TableInfo.read(db, "accounts").columns;
      Set<TableInfo.ForeignKey> existingForeignKeysAccounts = TableInfo.read(db, "accounts").foreignKeys;
      Set<TableInfo.Index> existingIndicesAccounts = TableInfo.read(db, "accounts").indices;
      TableInfo existingAccounts = new TableInfo("accounts", existingColumnsAccounts, existingForeignKeysAccounts, existingIndicesAccounts);
      // The message names the table and its entity class, followed by the expected and the found
      // schema, so a mismatch points at the entity that needs a migration.
      if(!expectedAccounts.equals(existingAccounts)) {
         StringBuilder message = new StringBuilder("accounts(com.prirero.android.domain.db.dto.DBAccount).\n Expected:\n");
         message.append(expectedAccounts);
         message.append("\n Found:\n");
         message.append(existingAccounts);
         RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, message.toString());
         flowOffset = (flowIndex + 47) % 128;
         return result;
      }

      HashMap<String, TableInfo.Column> columnsResponses = new HashMap<>(4);
      // Positions 1 and 2 mirror PRIMARY KEY(`endPoint`, `appEIDPID`) in createAllTables; swapping
      // them would make validation fail.
      columnsResponses.put("endPoint", new TableInfo.Column("endPoint", "TEXT", true, 1, (String)null, 1));
      columnsResponses.put("appEIDPID", new TableInfo.Column("appEIDPID", "TEXT", true, 2, (String)null, 1));
      columnsResponses.put("paramsHash", new TableInfo.Column("paramsHash", "INTEGER", true, 0, (String)null, 1));
      columnsResponses.put("responseJson", new TableInfo.Column("responseJson", "TEXT", false, 0, (String)null, 1));
      HashSet<TableInfo.ForeignKey> foreignKeysResponses = new HashSet<>(0);
      HashSet<TableInfo.Index> indicesResponses = new HashSet<>(1);
      // The index must match the one created in createAllTables by name, by being non-unique and
      // by its single column.
      indicesResponses.add(new TableInfo.Index("index_responses_appEIDPID", false, Arrays.asList(new String[]{"appEIDPID"})));
      TableInfo expectedResponses = new TableInfo("responses", columnsResponses, foreignKeysResponses, indicesResponses);
      Map<String, TableInfo.Column> existingColumnsResponses = TableInfo.read(db, "responses").columns;
      Set<TableInfo.ForeignKey> existingForeignKeysResponses = TableInfo.read(db, "responses").foreignKeys;
      Set<TableInfo.Index> existingIndicesResponses = TableInfo.read(db, "responses").indices;
      TableInfo existingResponses = new TableInfo("responses", existingColumnsResponses, existingForeignKeysResponses, existingIndicesResponses);
      if(!expectedResponses.equals(existingResponses)) {
         StringBuilder message = new StringBuilder("responses(com.prirero.android.domain.db.dto.DBCachedResponse).\n Expected:\n");
         message.append(expectedResponses);
         message.append("\n Found:\n");
         message.append(existingResponses);
         return new RoomOpenHelper.ValidationResult(false, message.toString());
      }

      HashMap<String, TableInfo.Column> columnsEvents = new HashMap<>(27);
      columnsEvents.put("", new TableInfo.Column("", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("appEIDPID", new TableInfo.Column("appEIDPID", "TEXT", true, 1, (String)null, 1));
      columnsEvents.put("actCode", new TableInfo.Column("actCode", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("authKey", new TableInfo.Column("authKey", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("isActivating", new TableInfo.Column("isActivating", "INTEGER", true, 0, (String)null, 1));
      columnsEvents.put("isInvitation", new TableInfo.Column("isInvitation", "INTEGER", true, 0, (String)null, 1));
      columnsEvents.put("isTestEvent", new TableInfo.Column("isTestEvent", "INTEGER", true, 0, (String)null, 1));
      columnsEvents.put("languages", new TableInfo.Column("languages", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("mixPanelPID", new TableInfo.Column("mixPanelPID", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("activationUUID", new TableInfo.Column("activationUUID", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("privateKey", new TableInfo.Column("privateKey", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("manifest", new TableInfo.Column("manifest", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("nodeUrl", new TableInfo.Column("nodeUrl", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("parentEvent", new TableInfo.Column("parentEvent", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("eventDescription", new TableInfo.Column("eventDescription", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("eventSettings", new TableInfo.Column("eventSettings", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("eventConfig", new TableInfo.Column("eventConfig", "TEXT", true, 0, (String)null, 1));
      // The sign of the packed position maps to -1, 0 or 1, so the offset passed to text() below
      // is 127, 128 or 129.
      long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
      int sign;
      if(packedPosition < 0L) {
         sign = -1;
      } else if(packedPosition == 0L) {
         sign = 0;
      } else {
         sign = 1;
      }

      // The map key and the Column's name come from two separate text() calls with different
      // offsets, so the entry matches the table only when both calls yield the same column name.
      columnsEvents.put(text((int[])null, sign + 128, (char[])null, new byte[0]).intern(), new TableInfo.Column(text((int[])null, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127, (char[])null, new byte[0]).intern(), "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("user", new TableInfo.Column("user", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("timeZoneName", new TableInfo.Column("timeZoneName", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("stage", new TableInfo.Column("stage", "TEXT", true, 0, (String)null, 1));
      columnsEvents.put("activeEvent", new TableInfo.Column("activeEvent", "INTEGER", true, 0, (String)null, 1));
      columnsEvents.put("isActivationStoryboardChecked", new TableInfo.Column("isActivationStoryboardChecked", "INTEGER", true, 0, (String)null, 1));
      columnsEvents.put("", new TableInfo.Column("", "TEXT", true, 0, (String)null, 1));
      HashSet<TableInfo.ForeignKey> foreignKeysEvents = new HashSet<>(0);
      HashSet<TableInfo.Index> indicesEvents = new HashSet<>(0);
      TableInfo expectedEvents = new TableInfo("events", columnsEvents, foreignKeysEvents, indicesEvents);
      Map<String, TableInfo.Column> existingColumnsEvents = TableInfo.read(db, "events").columns;
      Set<TableInfo.ForeignKey> existingForeignKeysEvents = TableInfo.read(db, "events").foreignKeys;
      Set<TableInfo.Index> existingIndicesEvents = TableInfo.read(db, "events").indices;
      TableInfo existingEvents = new TableInfo("events", existingColumnsEvents, existingForeignKeysEvents, existingIndicesEvents);
      if(!expectedEvents.equals(existingEvents)) {
         StringBuilder message = new StringBuilder("events(com.prirero.android.domain.data.model.PrireRoEvent).\n Expected:\n");
         message.append(expectedEvents);
         message.append("\n Found:\n");
         message.append(existingEvents);
         RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, message.toString());
         flowOffset = (flowIndex + 7) % 128;
         return result;
      }

      HashMap<String, TableInfo.Column> columnsEventLocks = new HashMap<>(5);
      columnsEventLocks.put("", new TableInfo.Column("", "INTEGER", true, 1, (String)null, 1));
      columnsEventLocks.put("appEIDPID", new TableInfo.Column("appEIDPID", "TEXT", true, 0, (String)null, 1));
      columnsEventLocks.put("areBiometricsEnabled", new TableInfo.Column("areBiometricsEnabled", "INTEGER", true, 0, (String)null, 1));
      columnsEventLocks.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, (String)null, 1));
      columnsEventLocks.put("code", new TableInfo.Column("code", "TEXT", false, 0, (String)null, 1));
      HashSet<TableInfo.ForeignKey> foreignKeysEventLocks = new HashSet<>(1);
      // The arguments are the referenced table, onDelete CASCADE, onUpdate NO ACTION, then the
      // local and referenced columns. They must match the FOREIGN KEY clause in createAllTables.
      foreignKeysEventLocks.add(new TableInfo.ForeignKey("events", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"appEIDPID"}), Arrays.asList(new String[]{"appEIDPID"})));
      HashSet<TableInfo.Index> indicesEventLocks = new HashSet<>(1);
      indicesEventLocks.add(new TableInfo.Index("index_event_locks_appEIDPID", false, Arrays.asList(new String[]{"appEIDPID"})));
      TableInfo expectedEventLocks = new TableInfo("event_locks", columnsEventLocks, foreignKeysEventLocks, indicesEventLocks);
      Map<String, TableInfo.Column> existingColumnsEventLocks = TableInfo.read(db, "event_locks").columns;
      Set<TableInfo.ForeignKey> existingForeignKeysEventLocks = TableInfo.read(db, "event_locks").foreignKeys;
      Set<TableInfo.Index> existingIndicesEventLocks = TableInfo.read(db, "event_locks").indices;
      TableInfo existingEventLocks = new TableInfo("event_locks", existingColumnsEventLocks, existingForeignKeysEventLocks, existingIndicesEventLocks);
      if(!expectedEventLocks.equals(existingEventLocks)) {
         StringBuilder message = new StringBuilder("event_locks(com.prirero.android.domain.db.dto.DBEventLock).\n Expected:\n");
         message.append(expectedEventLocks);
         message.append("\n Found:\n");
         message.append(existingEventLocks);
         return new RoomOpenHelper.ValidationResult(false, message.toString());
      }

      // Reached only when all four tables matched their expected schema.
      return new RoomOpenHelper.ValidationResult(true, (String)null);
   }

   @Override
   public final void onPreMigrate(SupportSQLiteDatabase db) {
      // Trigger names are collected first and dropped only after the cursor is closed, so no DDL
      // runs while the query cursor is still open.
      List<String> triggers = new ArrayList<>();
      Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");

      try {
         while(cursor.moveToNext()) {
            triggers.add(cursor.getString(0));
         }
      } finally {
         cursor.close();
      }

      Iterator<String> iterator = triggers.iterator();
      flowIndex = (flowOffset + 7) % 128;

      while(iterator.hasNext()) {
         flowIndex = (flowOffset + 71) % 128;
         String trigger = iterator.next();
         // Drops only triggers with Room's FTS content-sync prefix and leaves every other trigger
         // in place.
         if(trigger.startsWith("room_fts_content_sync_")) {
            StringBuilder statement = new StringBuilder("DROP TRIGGER IF EXISTS ");
            statement.append(trigger);
            db.execSQL(statement.toString());
         }
      }
   }

   // Rebuilds a string from reversed keys looked up in charTable and shifted by charShift.
   private static String text(int[] intKeys, int offset, char[] charKeys, byte[] byteKeys) {
      String result;
      // TextHolder.length and TextHolder.index are shared static fields used as the loop length
      // and position, so the lock keeps concurrent calls from overwriting each other's progress.
      synchronized(TextHolder.lock) {
         char[] table = charTable;
         int shift = charShift;
         // Exactly one key array is used: byteKeys when useByteKeys is set, otherwise charKeys
         // when useCharKeys is set, otherwise intKeys. Only the selected array is read.
         if(useByteKeys) {
            char[] chars = new char[TextHolder.length = byteKeys.length];
            TextHolder.index = 0;
            while(TextHolder.index < TextHolder.length) {
               // Keys are read from last to first, so with length 3, chars[0] comes from key 2 and
               // chars[2] from key 0. The byte path adds offset, while the other two subtract it;
               // e.g. key 2 with offset 128 reads table[130], and charShift 19 is then subtracted.
               chars[TextHolder.index] = (char)(table[byteKeys[TextHolder.length - 1 - TextHolder.index] + offset] - shift);
               ++TextHolder.index;
            }
            // Returning inside the synchronized block releases TextHolder.lock.
            return new String(chars);
         }

         if(useCharKeys) {
            char[] chars = new char[TextHolder.length = charKeys.length];
            TextHolder.index = 0;
            while(TextHolder.index < TextHolder.length) {
               chars[TextHolder.index] = (char)(table[charKeys[TextHolder.length - 1 - TextHolder.index] - offset] - shift);
               ++TextHolder.index;
            }
            return new String(chars);
         }

         char[] chars = new char[TextHolder.length = intKeys.length];
         TextHolder.index = 0;
         while(TextHolder.index < TextHolder.length) {
            chars[TextHolder.index] = (char)(table[intKeys[TextHolder.length - 1 - TextHolder.index] - offset] - shift);
            ++TextHolder.index;
         }
         result = new String(chars);
      }
      return result;
   }

   /**
    * Returns Object's hashCode through super, bypassing any override; onCreate is its only caller.
    */
   private int baseHashCode() {
      return super.hashCode();
   }
}
