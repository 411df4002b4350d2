package com.galvenex.status;

import android.content.Context;

import java.util.List;

public class DatabaseProvider {
    /**
     * volatile lets the unsynchronised fast-path read see a fully constructed instance.
     */
    private static volatile DatabaseProvider.DataStore instance;

    public interface DataStore {
        void saveStatus(String name, String value);

        String getStatus(String name);

        void saveProcessUpTime(ProgressRecord progressRecord);

        List<ProgressRecord> loadProcessUpTimes(String dateRange, int filterMode, List<Long> timeSlices);

        void saveEventCount(String event, int value);

        List<CountEvent> loadEventCounts(int min, List<Long> list);

        void savePageState(String url, int states, long loadStatusTime);

        void markPagePaused(String url, int s, long pageStart);

        List<ActivityRecord> loadPendingPages(int min, List<Long> timeSlices);

        void saveEvent(String eventName, String value);

        List<String> loadEvents(int min, List<Long> timeSlices, String userId);

        void saveAdEvent(String eventName, String value);

        List<String> loadAdEvents(int min, List<Long> timeSlices, String userId);

        void deleteRows(String eventName, List<Long> list);

        void deleteRowsByIds(String userId, List<Long> timestamps);

        void deleteIds(String userId, List<Long> timestamps);

        void deleteRecordIds(String userId, List<Long> timestamps);
    }

    /**
     * Returns null if the context is null and no instance exists yet. Once the instance exists,
     * context is ignored. The fixed file name means every caller shares one database.
     */
    public static DatabaseProvider.DataStore getInstance(Context context) {
        // DCL(Double Check Lock)单例模式
        if(instance != null) {
            return instance;
        }

        synchronized (DatabaseProvider.class) {
            if (instance == null && context != null) {
                // 初始化
                instance = new AnalyticsDatabase(context, "mobid_anay_db.db");
            }
        }
        // 返回实例
        return instance;
    }
}
