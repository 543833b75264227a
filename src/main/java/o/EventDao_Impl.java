/*
 * Implements EventDao with hand-written SQL on a Room database. Reads go through readEvents and
 * readAccounts, which map cursor columns to models and parse the JSON columns with the shared
 * object mapper. Each write goes through write, one statement per transaction. The observed
 * queries rerun their reader whenever Room's invalidation tracker flags the named table. Only eid,
 * pid, appEIDPID, actCode, languages, nodeUrl, user and activeEvent travel between the events
 * table and the model.
 */
package o;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prirero.android.domain.data.model.EventPerson;
import com.prirero.android.domain.data.model.PrireRoEvent;
import com.prirero.android.domain.db.dto.DBAccount;
import com.prirero.android.utils.ObjectMapperFactory;

import common.CachedResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.Flow;

/**
 * {@link EventDao} on the tables of {@code PrireRoDB_Impl}: lists, maps and people are stored as JSON
 * text; the event columns the model does not hold are written empty and left alone on update.
 */
public final class EventDao_Impl implements EventDao {
    /**
     * Eight placeholders bind eid, pid, appEIDPID, actCode, languages, nodeUrl, user and
     * activeEvent, in that order; every other column gets a literal. INSERT OR REPLACE drops any
     * row that clashes on a unique key, so saving an event again also resets those literal
     * columns.
     */
    private static final String INSERT_EVENT = "INSERT OR REPLACE INTO `events` (`eid`,`pid`,`appEIDPID`,"
            + "`actCode`,`authKey`,`imgUrl`,`isActivating`,`isInvitation`,`isTestEvent`,`languages`,`mixPanelPID`,"
            + "`activationUUID`,`privateKey`,`manifest`,`nodeUrl`,`parentEvent`,`categoryId`,`eventDescription`,"
            + "`eventSettings`,`eventConfig`,`i18n`,`user`,`timeZoneName`,`stage`,`activeEvent`,"
            + "`isActivationStoryboardChecked`,`streamID3Enabled`) VALUES (?,?,?,?,'','',0,0,0,?,'','','','',?,'','','',"
            + "'','','',?,'','',?,0,'')";
    /**
     * The key appEIDPID fills the WHERE clause, so it is bound last and never changed here, while
     * eid and pid may change under it.
     */
    private static final String UPDATE_EVENT = "UPDATE `events` SET `eid` = ?,`pid` = ?,`actCode` = ?,"
            + "`languages` = ?,`nodeUrl` = ?,`user` = ?,`activeEvent` = ? WHERE `appEIDPID` = ?";

    private final RoomDatabase database;

    public EventDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<DBAccount>> accounts() {
        // false keeps the query outside a transaction. While the LiveData is observed,
        // readAccounts reruns after each change to the accounts table.
        return database.getInvalidationTracker().createLiveData(new String[]{"accounts"}, false, this::readAccounts);
    }

    /**
     * Builds one DBAccount per row, in the constructor's argument order. expired turns from 0/1
     * into a boolean and credentials is parsed from JSON. An empty table gives an empty list.
     */
    private List<DBAccount> readAccounts() {
        List<DBAccount> accounts = new ArrayList<>();
        try (Cursor cursor = database.query("SELECT * FROM `accounts`", null)) {
            while (cursor.moveToNext()) {
                accounts.add(new DBAccount(
                        text(cursor, "id"),
                        DBAccount.Type.Companion.fromId(text(cursor, "type")),
                        text(cursor, "branding"),
                        text(cursor, "endpoint"),
                        read(text(cursor, "credentials"), new TypeReference<Map<String, Object>>() {}),
                        cursor.getInt(cursor.getColumnIndexOrThrow("expired")) != 0,
                        text(cursor, "identifier"),
                        text(cursor, "lastInvitationRefresh"),
                        cursor.getLong(cursor.getColumnIndexOrThrow("maxRefreshDelay")),
                        text(cursor, "metaData"),
                        text(cursor, "token")));
            }
        }
        return accounts;
    }

    @Override
    public void insertAccount(DBAccount account) {
        // Stores expired as 1 or 0 and credentials as JSON, the forms readAccounts reads back.
        write("INSERT OR REPLACE INTO `accounts` (`id`,`type`,`branding`,`endpoint`,`credentials`,`expired`,"
                        + "`identifier`,`lastInvitationRefresh`,`maxRefreshDelay`,`metaData`,`token`) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                account.getId(), account.getType().getId(), account.getBranding(), account.getEndpoint(),
                json(account.getCredentials()), account.getExpired() ? 1 : 0, account.getIdentifier(),
                account.getLastInvitationRefresh(), account.getMaxRefreshDelay(), account.getMetaData(), account.getToken());
    }

    @Override
    public void deleteAccount(DBAccount account) {
        write("DELETE FROM `accounts` WHERE `id` = ?", account.getId());
    }

    @Override
    public void deleteEvent(String appEIDPID) {
        write("DELETE FROM `events` WHERE `appEIDPID` = ?", appEIDPID);
    }

    @Override
    public List<PrireRoEvent> fetchAllEvents() {
        return readEvents("SELECT * FROM `events`");
    }

    @Override
    public PrireRoEvent getActiveEvent() {
        // There is no ORDER BY, so if several rows are flagged active, SQLite decides which one
        // LIMIT 1 returns; when none is flagged, the result is null.
        List<PrireRoEvent> events = readEvents("SELECT * FROM `events` WHERE `activeEvent` = 1 LIMIT 1");
        return events.isEmpty() ? null : events.get(0);
    }

    @Override
    public LiveData<PrireRoEvent> activeEventLive() {
        return database.getInvalidationTracker().createLiveData(new String[]{"events"}, false, this::getActiveEvent);
    }

    @Override
    public Flow<List<PrireRoEvent>> observeEvents() {
        // Reruns fetchAllEvents on each invalidation of the events table and emits the new list.
        return CoroutinesRoom.createFlow(database, false, new String[]{"events"}, this::fetchAllEvents);
    }

    @Override
    public Flow<List<DBAccount>> observeAccounts() {
        return CoroutinesRoom.createFlow(database, false, new String[]{"accounts"}, this::readAccounts);
    }

    @Override
    public PrireRoEvent getEvent(String eid, String pid) {
        List<PrireRoEvent> events = readEvents("SELECT * FROM `events` WHERE `eid` = ? AND `pid` = ? LIMIT 1", eid, pid);
        return events.isEmpty() ? null : events.get(0);
    }

    @Override
    public void saveEvent(PrireRoEvent event) {
        write(INSERT_EVENT, event.getEid(), event.getPid(), event.getAppEIDPID(), event.getActCode(),
                json(event.getLanguages()), event.getNodeUrl(), json(event.getUser()), event.isActiveEvent() ? 1 : 0);
    }

    @Override
    public void updateEvent(PrireRoEvent event) {
        // Arguments follow UPDATE_EVENT's order, with appEIDPID last. An unknown key updates no
        // row and raises nothing.
        write(UPDATE_EVENT, event.getEid(), event.getPid(), event.getActCode(), json(event.getLanguages()),
                event.getNodeUrl(), json(event.getUser()), event.isActiveEvent() ? 1 : 0, event.getAppEIDPID());
    }

    @Override
    public void insertSession(DBCachedResponse record) {
        // endPoint, paramsHash and appEIDPID are the values query later matches on. INSERT OR
        // REPLACE overwrites a row that clashes on a unique key.
        write("INSERT OR REPLACE INTO `responses` (`endPoint`,`appEIDPID`,`paramsHash`,`responseJson`) VALUES (?,?,?,?)",
                record.getEndPoint(), record.getAppEIDPID(), record.getParamsHash(), record.getResponseJson());
    }

    @Override
    public CachedResponse query(String endPoint, int paramsHash, String appEIDPID) {
        try (Cursor cursor = database.query("SELECT `responseJson` FROM `responses` WHERE `endPoint` = ? AND `paramsHash` = ?"
                + " AND `appEIDPID` = ? LIMIT 1", new Object[]{endPoint, paramsHash, appEIDPID})) {
            // Only responseJson is selected, hence index 0; no matching row gives null.
            return cursor.moveToFirst() ? new CachedResponse(cursor.getString(0)) : null;
        }
    }

    /**
     * The varargs become the query's bind arguments. Each row yields a PrireRoEvent filled from
     * the eight columns saveEvent writes, with activeEvent true for any nonzero value.
     */
    private List<PrireRoEvent> readEvents(String sql, Object... args) {
        List<PrireRoEvent> events = new ArrayList<>();
        try (Cursor cursor = database.query(sql, args)) {
            while (cursor.moveToNext()) {
                PrireRoEvent event = new PrireRoEvent(text(cursor, "eid"), text(cursor, "pid"),
                        read(text(cursor, "languages"), new TypeReference<List<String>>() {}));
                event.setAppEIDPID(text(cursor, "appEIDPID"));
                event.setActCode(text(cursor, "actCode"));
                event.setNodeUrl(text(cursor, "nodeUrl"));
                event.setUser(read(text(cursor, "user"), new TypeReference<EventPerson>() {}));
                event.setActiveEvent(cursor.getInt(cursor.getColumnIndexOrThrow("activeEvent")) != 0);
                events.add(event);
            }
        }
        return events;
    }

    private void write(String sql, Object... args) {
        // runInTransaction wraps each statement on its own. Ending that transaction lets Room's
        // invalidation tracker see the change, and that is what refreshes the LiveData and Flow
        // queries.
        database.runInTransaction(() -> database.getOpenHelper().getWritableDatabase().execSQL(sql, args));
    }

    /**
     * Checks isNull first so a SQL NULL maps to Java null; a column absent from the result throws
     * IllegalArgumentException.
     */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Turns Jackson's checked exception into IllegalArgumentException, so the write methods need
     * no throws clause.
     */
    private static String json(Object value) {
        try {
            return ObjectMapperFactory.getMapper().writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Turns a parse failure into IllegalArgumentException, so one malformed JSON column aborts the
     * whole read.
     */
    private static <T> T read(String json, TypeReference<T> type) {
        try {
            return ObjectMapperFactory.getMapper().readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
