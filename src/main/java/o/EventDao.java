package o;

import androidx.lifecycle.LiveData;

import com.prirero.android.domain.data.model.PrireRoEvent;
import com.prirero.android.domain.db.dto.DBAccount;

import common.CachedResponse;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/** The stored accounts, events and cached node responses ({@link EventDao_Impl}). */
public interface EventDao {
    LiveData<List<DBAccount>> accounts();

    void insertAccount(DBAccount account);

    void deleteAccount(DBAccount account);

    /** Removes the stored event of this key (eid and pid). */
    void deleteEvent(String appEIDPID);

    List<PrireRoEvent> fetchAllEvents();

    PrireRoEvent getActiveEvent();

    /** The active event, emitted again whenever the events table changes. */
    LiveData<PrireRoEvent> activeEventLive();

    /** The stored events, emitted again whenever the events table changes. */
    Flow<List<PrireRoEvent>> observeEvents();

    /** The stored accounts, emitted again whenever the accounts table changes. */
    Flow<List<DBAccount>> observeAccounts();

    PrireRoEvent getEvent(String eid, String pid);

    void saveEvent(PrireRoEvent event);

    void updateEvent(PrireRoEvent event);

    void insertSession(DBCachedResponse record);

    /** The cached body of a node request (endpoint, parameter hash, event), null when none is stored. */
    CachedResponse query(String endPoint, int paramsHash, String appEIDPID);
}
