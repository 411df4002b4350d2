/*
 * Hands out one shared DataStore, an AnalyticsDatabase on a fixed file name, created on the first
 * call that passes a non-null Context and returned to every later caller.
 */
package com.galvenex.status;

import android.content.Context;

import java.util.List;

public class DatabaseProvider {
    /**
     * volatile lets the unsynchronised first check see a fully built instance that another thread
     * published.
     */
    private static volatile DatabaseProvider.DataStore instance;

    /**
     * The storage operations the polling drivers and other callers use, implemented by
     * AnalyticsDatabase.
     */
    public interface DataStore {
        void saveStatus(String name, String value);

        String getStatus(String name);

        void saveProcessUpTime(ProgressRecord progressRecord);

        List<ProgressRecord> loadProcessUpTimes(String notfilter, int maxSize, List<Long> ids);

        void saveEventCount(String event, int value);

        List<CountEvent> loadEventCounts(int maxSize, List<Long> ids);

        void savePageState(String page, int states, long optdate);

        void markPagePaused(String page, int states, long optdate);

        List<ActivityRecord> loadPendingPages(int maxSize, List<Long> ids);

        void saveEvent(String event, String key);

        List<String> loadEvents(int maxSize, List<Long> ids, String key);

        void saveAdEvent(String event, String key);

        List<String> loadAdEvents(int maxSize, List<Long> ids, String key);

        void deleteRows(String table, List<Long> ids);

        void deleteRowsByIds(String table, List<Long> ids);

        void deleteIds(String table, List<Long> ids);

        void deleteRecordIds(String table, List<Long> ids);
    }

    public static DatabaseProvider.DataStore getInstance(Context context) {
        // DCL(Double Check Lock)单例模式
        if(instance != null) {
            return instance;
        }

        synchronized (DatabaseProvider.class) {
            // A null Context before the first creation leaves instance null, so the caller gets
            // null back and a later call can still create it.
            if (instance == null && context != null) {
                // 初始化
                instance = new AnalyticsDatabase(context, "mobid_anay_db.db");
            }
        }
        // 返回实例
        return instance;
    }
}
