package com.prirero.android.domain.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

import o.EventDao;

/**
 * The app's database (accounts, cached node responses, events, event locks); its tables and the open
 * helper's steps are in {@link PrireRoDB_Impl}.
 */
public abstract class PrireRoDB extends RoomDatabase {
    /** The callbacks the database was built with, for the open helper's steps. */
    List<RoomDatabase.Callback> callbacks;

    /** The open database, stored by the open helper when it opens; handed on to Room below. */
    volatile SupportSQLiteDatabase mDatabase;

    public abstract EventDao eventDao();

    @Override
    public void init(DatabaseConfiguration configuration) {
        super.init(configuration);
        callbacks = configuration.callbacks;
    }

    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.mDatabase = db;
        super.internalInitInvalidationTracker(db);
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `event_locks`");
            db.execSQL("DELETE FROM `responses`");
            db.execSQL("DELETE FROM `accounts`");
            db.execSQL("DELETE FROM `events`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
