/*
 * Keeps the creative table in one SQLite helper per process. Rows start with a hold of 1 and are
 * marked downloaded by updateStatus; their holds go up or down by cid, by URL or all at once.
 * clearExpired then removes every row at 0 or below together with its file, and queryAll hands
 * only the downloaded rows to the listener.
 */
package com.bradanor.video.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradanor.video.vo.CreativeVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The creatives the server listed, in SQLite: a row per cid with its URL, whether its file is
 * downloaded, and how many hold it. The server's list holds a creative once from its insert, the
 * shown ad once more (cacheFiles); removeCreatives, removeFiles and decrementAllRef release holds,
 * and clearExpired deletes the creatives nothing holds, with their files.
 */
public class CreativeStore extends SQLiteOpenHelper {
    private static CreativeStore instance;

    public interface CacheListener {
        void onCreativesLoaded(List<CreativeVO> list);
    }

    /**
     * Synchronized so that two threads cannot build two helpers; the singleton keeps the
     * application context, so it holds no activity.
     */
    public static synchronized CreativeStore getInstance(Context context) {
        if (instance == null) {
            instance = new CreativeStore(context.getApplicationContext());
        }
        return instance;
    }

    private CreativeStore(Context context) {
        super(context, "creative.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ref defaults to 1, the server list's hold on a new row, and downloaded starts at 0.
        db.execSQL("CREATE TABLE creative (cid TEXT PRIMARY KEY, imp_id TEXT, url TEXT,"
                + " downloaded INTEGER NOT NULL DEFAULT 0, ref INTEGER NOT NULL DEFAULT 1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Hands the downloaded creatives to the listener, on the calling thread.
     */
    public void queryAll(CacheListener listener) {
        List<CreativeVO> list = new ArrayList<>();
        // Rows come ordered by cid, and the cursor closes before the listener runs.
        try (Cursor cursor = getReadableDatabase().query("creative", new String[]{"cid", "imp_id", "url"},
                "downloaded = 1", null, null, null, "cid")) {
            while (cursor.moveToNext()) {
                CreativeVO creative = new CreativeVO();
                creative.setCid(cursor.getString(0));
                creative.setImpId(cursor.getString(1));
                creative.setUrl(cursor.getString(2));
                list.add(creative);
            }
        }
        listener.onCreativesLoaded(list);
    }

    public void insertCreatives(List<CreativeVO> list) {
        for (CreativeVO creative : list) {
            ContentValues values = new ContentValues();
            values.put("cid", creative.getCid());
            values.put("imp_id", creative.getImpId());
            values.put("url", creative.getUrl());
            // REPLACE deletes any row with the same cid and inserts a new one, so a relisted
            // creative starts again at downloaded 0 and ref 1: a downloaded row at ref 2 becomes
            // ref 1 and not downloaded.
            getWritableDatabase().insertWithOnConflict("creative", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void updateStatus(String cid) {
        ContentValues values = new ContentValues();
        values.put("downloaded", 1);
        // A cid with no row updates nothing.
        getWritableDatabase().update("creative", values, "cid = ?", new String[]{cid});
    }

    public void deleteByCid(String cid) {
        getWritableDatabase().delete("creative", "cid = ?", new String[]{cid});
        CreativeVO creative = new CreativeVO();
        creative.setCid(cid);
        // The file is found through a CreativeVO that carries only the cid; if the file is
        // missing, nothing happens.
        new File(creative.getLocalPath()).delete();
    }

    public void removeCreatives(int count, List<CreativeVO> list) {
        for (CreativeVO creative : list) {
            // ref may go below zero, which is why clearExpired takes ref <= 0: ref 1 minus a count
            // of 2 gives -1, and that row is still cleared.
            getWritableDatabase().execSQL("UPDATE creative SET ref = ref - ? WHERE cid = ?",
                    new Object[]{count, creative.getCid()});
        }
    }

    public void removeFiles(int count, String[] urls) {
        for (String url : urls) {
            // Rows are matched by URL, so every row sharing that URL loses the count.
            getWritableDatabase().execSQL("UPDATE creative SET ref = ref - ? WHERE url = ?", new Object[]{count, url});
        }
    }

    public void cacheFiles(String[] urls) {
        for (String url : urls) {
            // Every row with that URL gains one hold; an unknown URL changes nothing.
            getWritableDatabase().execSQL("UPDATE creative SET ref = ref + 1 WHERE url = ?", new Object[]{url});
        }
    }

    public void decrementAllRef() {
        // Lowers every row's hold by one, so a row nothing else holds reaches 0 and the next
        // clearExpired removes it.
        getWritableDatabase().execSQL("UPDATE creative SET ref = ref - 1");
    }

    public void clearExpired() {
        deleteWhere("ref <= 0");
    }

    public void reset() {
        deleteWhere(null);
    }

    private void deleteWhere(String selection) {
        List<String> cids = new ArrayList<>();
        // The cids are collected first and deleted after the cursor closes, so no row is removed
        // while it is being read; a null selection matches every row.
        try (Cursor cursor = getReadableDatabase().query("creative", new String[]{"cid"}, selection, null, null, null,
                null)) {
            while (cursor.moveToNext()) {
                cids.add(cursor.getString(0));
            }
        }
        for (String cid : cids) {
            deleteByCid(cid);
        }
    }
}
