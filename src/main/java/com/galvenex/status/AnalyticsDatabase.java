/*
 * Keeps analytics data in a local SQLite database: a key-value status table, raw event and
 * ad-event rows, per-event counters, per-date process uptime totals, and page visit rows. Writers
 * either append a row, or read an existing row and update it inside a transaction, so counters and
 * uptime totals build up over time. Readers return at most 50 rows and append each returned row's
 * _id to the caller's ids list; the delete methods take such a list to drop exactly those rows.
 * Most methods print and swallow exceptions, and a reader that fails returns null.
 */
package com.galvenex.status;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema version is 3; SQLiteOpenHelper opens the file lazily on the first getReadableDatabase or
 * getWritableDatabase call and runs onCreate or onUpgrade at that point.
 */
public final class AnalyticsDatabase extends SQLiteOpenHelper implements DatabaseProvider.DataStore {
    public AnalyticsDatabase(final Context context, final String name) {
        // The null factory selects SQLite's default cursor factory.
        super(context, name, null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // key is the primary key, so status holds at most one row per key, which saveStatus relies
        // on to overwrite.
        db.execSQL("CREATE TABLE IF NOT EXISTS status(key TEXT PRIMARY KEY NOT NULL,value TEXT,sync INTEGER,ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS event(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,event TEXT,key TEXT,ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS event_count(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,event TEXT,count INTEGER NOT NULL,ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ad(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,event TEXT,key TEXT,ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS page(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,page TEXT,states INTEGER,resumeTime LONG NOT NULL,pauseTime LONG NOT NULL)");
        // date is UNIQUE, so process_up_time keeps a single running total per date string.
        db.execSQL("CREATE TABLE IF NOT EXISTS process_up_time(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,date TEXT NOT NULL UNIQUE,time INTEGER NOT NULL,launch INTEGER NOT NULL,ts INTEGER NOT NULL)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Repeats the onCreate statements, so an upgrade only adds tables that are absent;
        // existing tables and their rows are left untouched, and a changed column definition would
        // not reach an existing table.
        db.execSQL("CREATE TABLE IF NOT EXISTS status(key TEXT PRIMARY KEY NOT NULL,value TEXT,sync INTEGER,ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS event(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,event TEXT,key TEXT,ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS event_count(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,event TEXT,count INTEGER NOT NULL,ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ad(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,event TEXT,key TEXT,ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS page(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,page TEXT,states INTEGER,resumeTime LONG NOT NULL,pauseTime LONG NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS process_up_time(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,date TEXT NOT NULL UNIQUE,time INTEGER NOT NULL,launch INTEGER NOT NULL,ts INTEGER NOT NULL)");
    }

    @Override
    public final void saveStatus(String key, String value) {
        // A null key is ignored, since key is the NOT NULL primary key.
        if (key == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("key", key);
            cv.put("value", value);
            cv.put("ts", System.currentTimeMillis());
            // CONFLICT_REPLACE deletes any row with the same key and inserts the new one; sync is
            // not put, so the new row's sync is null, and value may be null.
            db.insertWithOnConflict("status", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final String getStatus(String key) {
        if (key == null) {
            return null;
        }
        SQLiteDatabase db = getReadableDatabase();
        String valuestr = null;
        // Column index 1 in this projection is value.
        Cursor cursor = db.query("status", new String[]{"key","value"}, "key=?", new String[]{key}, null, null, null, null);
        if(cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    valuestr = cursor.getString(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // Null here means a null key, no row for the key, or a failed read.
        return valuestr;
    }

    // EVENT
    @Override
    public final void saveEvent(String event, String key) {
        // Only event is required; key may be null and is stored as given.
        if(event == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues value = new ContentValues();
            value.put("event", event);
            value.put("key", key);
            value.put("ts", System.currentTimeMillis());
            // Each call appends a new row with the current time in milliseconds; nothing is
            // deduplicated.
            db.insert("event",null,value);

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final List<String> loadEvents(int maxSize, List<Long> ids, String key) {
        SQLiteDatabase db = getReadableDatabase();

        String keyselect = null;
        String[] params = null;
        // A null or empty key leaves the selection null, so rows of every key are read.
        if(key != null && key.length() > 0) {
            keyselect = "key = ?";
            params = new String[] {key};
        }

        try {
            // No ORDER BY is given, so which 50 rows come back, and in what order, is left to
            // SQLite.
            Cursor cursor = db.query("event", new String[]{"_id", "event"}, keyselect, params, null, null, null, Integer.toString(50));
            if (cursor == null) {
                return null;
            }
            List<String> list = new ArrayList<String>(50);
            while (cursor.moveToNext()) {
                long _id = cursor.getLong(0);
                String strevent = cursor.getString(1);
                // ids receives the _id of each row in the same order as the returned list, so the
                // two can be paired up.
                if (ids != null) {
                    ids.add(_id);
                }
                list.add(strevent);
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // PROCESSUPTIME
    @Override
    public final void saveProcessUpTime(ProgressRecord uptime) {
        // uptime must be non-null, and unlike the other writers nothing here is caught, so a
        // failing query or write throws to the caller.
        SQLiteDatabase db = getWritableDatabase();
        // beginTransaction takes an exclusive lock, so the read below and the write that follows
        // are not interleaved with another writer on this database.
        db.beginTransaction();
        Cursor cursor = db.query("process_up_time", new String[]{"_id","date","time","launch","ts"},
                "date = ?", new String[]{uptime.date}, null, null, null, null);
        // An existing row for the date is added to: with stored time 100 and launch 2, a record of
        // time 30 and launch 1 leaves time 130 and launch 3.
        if (cursor != null && cursor.moveToFirst()) {
            ContentValues value = new ContentValues();
            value.put("time", cursor.getLong(2) + uptime.time);
            value.put("launch", cursor.getLong(3) + uptime.launch);
            value.put("ts", System.currentTimeMillis());
            db.update("process_up_time", value, "_id = ? AND date = ?",
                    new String[]{Long.toString(cursor.getLong(0)), cursor.getString(1)});
        } else {
            // The first record for a date becomes that date's row as given.
            ContentValues value = new ContentValues();
            value.put("date", uptime.date);
            value.put("time", uptime.time);
            value.put("launch", uptime.launch);
            value.put("ts", System.currentTimeMillis());
            db.insert("process_up_time", null,value);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public final List<ProgressRecord> loadProcessUpTimes(String notfilter, int maxSize, List<Long> ids) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            // Reads rows of every date except notfilter, up to 50.
            Cursor cursor = db.query("process_up_time", new String[]{"_id", "date", "time", "launch", "ts"},
                    "date != ?", new String[]{ notfilter }, null, null, null, Integer.toString(50));
            if (cursor == null) {
                return null;
            }
            List<ProgressRecord> list = new ArrayList<ProgressRecord>(50);
            while (cursor.moveToNext()) {
                long _id = cursor.getLong(0);
                String date = cursor.getString(1);
                long timelag = cursor.getLong(2);
                long launch = cursor.getLong(3);
                // Only date, time and launch are filled; the row's ts is not copied into the
                // record.
                ProgressRecord uptime = new ProgressRecord();
                uptime.date = date;
                uptime.time = timelag;
                uptime.launch = launch;
                if (ids != null) {
                    ids.add(_id);
                }
                list.add(uptime);
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // EVENTCOUNT
    @Override
    public final void saveEventCount(String event, int inc) {
        if(event == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // The same read-then-update under one transaction as saveProcessUpTime, keyed by event
            // name.
            Cursor cursor = db.query("event_count", new String[]{"_id","event","count","ts"},
                    "event = ?", new String[]{event}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues sql = new ContentValues();
                // Adds inc to the stored count: a stored 5 with inc 3 becomes 8; a negative inc
                // lowers it.
                sql.put("count", cursor.getInt(2)+inc);
                sql.put("ts", System.currentTimeMillis());
                db.update("event_count", sql, "_id = ? AND event = ?",
                        new String[]{Long.toString(cursor.getLong(0)), cursor.getString(1)});
            } else {
                ContentValues value = new ContentValues();
                value.put("event", event);
                // A new event starts at inc rather than at zero.
                value.put("count", inc);
                value.put("ts", System.currentTimeMillis());
                db.insert("event_count", null,value);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final List<CountEvent> loadEventCounts(int maxSize, List<Long> ids) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            // No selection, so counters of every event are read, up to 50.
            Cursor cursor = db.query("event_count", new String[]{"_id", "event", "count", "ts"},
                    null, null, null, null, null, Integer.toString(50));
            if (cursor == null) {
                return null;
            }
            List<CountEvent> list = new ArrayList<CountEvent>(50);
            while (cursor.moveToNext()) {
                long _id = cursor.getLong(0);
                String event = cursor.getString(1);
                int count = cursor.getInt(2);
                long ts = cursor.getLong(3);
                CountEvent countevent = new CountEvent();
                countevent.event = event;
                countevent.count = count;
                countevent.ts = ts;
                if (ids != null) {
                    ids.add(_id);
                }
                list.add(countevent);
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // PAGE
    @Override
    public final void savePageState(String page, int states, long optdate) {
        if(page == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // A row is matched on both page and states, so the same page can have separate rows in
            // different states.
            Cursor cursor = db.query("page", new String[]{"page","states"},
                    "page = ? AND states = ?", new String[]{page, String.valueOf(states)},
                    null, null, null, null);
            // Any matching row counts; the cursor here only decides between update and insert.
            if (cursor != null && cursor.getCount() > 0) {
                // UPDATE
                ContentValues sql = new ContentValues();
                sql.put("page", page);
                sql.put("states", states);
                sql.put("resumeTime", optdate);
                // pauseTime 0 records that the visit has not been paused yet.
                sql.put("pauseTime", 0L);
                // Updates every row that has this page and states, setting all of them to the new
                // resume time.
                db.update("page", sql, "page = ? AND states = ?",
                        new String[]{page, String.valueOf(states)});
            } else {
                // INSERT
                ContentValues value = new ContentValues();
                value.put("page", page);
                value.put("states", states);
                value.put("resumeTime", optdate);
                value.put("pauseTime", 0L);
                db.insert("page", null,value);
            }
            if (cursor != null) {
                cursor.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void markPagePaused(String page, int states, long optdate) {
        if(page == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // Looks up the page's row in state 0; markPagePaused has no effect if none exists.
            Cursor cursor = db.query("page", new String[]{"_id","page","states","resumeTime","pauseTime"},
                    "page = ? AND states = ?", new String[]{page, String.valueOf(0)}, null,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The stored resume time is kept, so the row ends up holding the full
                // resume-to-pause span.
                long resumeTime = cursor.getLong(3);
                ContentValues sql = new ContentValues();
                sql.put("page", page);
                // state 2 marks a page that was resumed and then paused
                sql.put("states", 2);
                sql.put("resumeTime", resumeTime);
                sql.put("pauseTime", optdate);
                // The where clause uses the found row's page and state, so every state 0 row of
                // the page is updated together.
                db.update("page", sql, "page = ? AND states = ?",
                        new String[]{cursor.getString(1), String.valueOf(cursor.getInt(2))});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final List<ActivityRecord> loadPendingPages(int maxSize, List<Long> ids) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            // Scans up to 50 rows of any state, but returns only rows in state 2.
            Cursor cursor = db.query("page", new String[]{"_id", "page", "states",
                            "resumeTime", "pauseTime"}, null, null, null, null,
                    null, Integer.toString(50));
            if (cursor == null) {
                return null;
            }
            List<ActivityRecord> list = new ArrayList<ActivityRecord>(50);
            while (cursor.moveToNext()) {
                // 查询
                long _id = cursor.getLong(0);
                String activity = cursor.getString(1);
                int status = cursor.getInt(2);
                long resumetime = cursor.getLong(3);
                long pausetime = cursor.getLong(4);
                // 已经结束Activity的时间
                if (status == 2) {
                    // Only returned rows get their _id listed, so rows not yet in state 2 are
                    // never handed to a delete method through this list.
                    if (ids != null) {
                        ids.add(_id);
                    }

                    ActivityRecord record = new ActivityRecord();
                    record.activity = activity;
                    record.startTime = resumetime;
                    record.endTime = pausetime;

                    list.add(record);
                }
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // AD
    @Override
    public final void saveAdEvent(String event, String key) {
        if(event == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues value = new ContentValues();
            value.put("event", event);
            value.put("key", key);
            value.put("ts", System.currentTimeMillis());
            // Same as saveEvent, but written to the ad table.
            db.insert("ad",null,value);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final List<String> loadAdEvents(int maxSize, List<Long> ids, String key) {
        SQLiteDatabase db = getReadableDatabase();

        // As loadEvents: a null or empty key selects rows of every key.
        boolean keyed = key != null && key.length() > 0;
        try {
            // Returns up to 50 ad rows of the key and appends their _id values to ids.
            Cursor cursor = db.query("ad", new String[]{"_id", "event"}, keyed ? "key = ?" : null, keyed ? new String[]{key} : null,
                    null, null, null, Integer.toString(50));
            if (cursor == null) {
                return null;
            }
            List<String> list = new ArrayList<String>(50);
            while (cursor.moveToNext()) {
                long _id = cursor.getLong(0);
                String strevent = cursor.getString(1);
                if (ids != null) {
                    ids.add(_id);
                }
                list.add(strevent);
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void deleteRecordIds(String table, List<Long> ids) {
        // A null or empty list does nothing and does not open the database.
        if(ids != null && ids.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.beginTransaction();
                for(Long _id : ids) {
                    // One delete per id, all inside one transaction, so they are committed
                    // together when it ends.
                    db.delete(table,"_id="+_id,null);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void deleteRows(String table, List<Long> ids) {
        if(ids != null && ids.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.beginTransaction();
                for(Long _id : ids) {
                    db.delete(table,"_id="+_id,null);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void deleteRowsByIds(String table, List<Long> ids) {
        if(ids != null && ids.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.beginTransaction();
                for(Long _id : ids) {
                    db.delete(table,"_id="+_id,null);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void deleteIds(String table, List<Long> ids) {
        if(ids != null && ids.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.beginTransaction();
                for(Long _id : ids) {
                    db.delete(table,"_id="+_id,null);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
