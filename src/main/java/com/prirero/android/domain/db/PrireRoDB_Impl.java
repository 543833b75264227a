/*
 * Room database implementation that hands the schema delegate to an open helper and lists the four
 * tables for invalidation tracking. It also reports EventDao's required type converters and
 * creates a single EventDao on first request.
 */
package com.prirero.android.domain.db;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o.EventDao;
import o.EventDao_Impl;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings("unchecked")
public final class PrireRoDB_Impl extends PrireRoDB {
    private volatile EventDao eventDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper becomes the SQLite callback, so create, open and migrate events reach
        // PrireRoDB_Impl$4.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new PrireRoDB_Impl$4(this), "", "");
        final SupportSQLiteOpenHelper.Configuration.Builder builder = new SupportSQLiteOpenHelper.Configuration.Builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = builder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must match the tables created in createAllTables, or writes to a table would
        // not notify its observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "accounts","responses","events","event_locks");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public final EventDao eventDao() {
        // The field is volatile, so the unlocked read sees a fully built instance; the second null
        // check inside the lock keeps two threads from each creating one.
        if (eventDao != null) {
            return eventDao;
        } else {
            synchronized(this) {
                if(eventDao == null) {
                    eventDao = new EventDao_Impl(this);
                }
                return eventDao;
            }
        }
    }
}
