/*
 * Sends three kinds of status reports through report, each guarded by a flag in the
 * DatabaseProvider store. onSync runs them in order: a one-time new-user report with app info and
 * install time, a one-time app info report, and the stored properties whenever their flag is not
 * "1". onSave merges incoming properties JSON into the stored copy and resets the properties flag
 * to "0", so the next onSync uploads the merged set. A failed report leaves its flag unchanged, so
 * it is retried on the next sync.
 */
package com.galvenex.status;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

@LocalLogTag("StatusTask")
public final class StatusTask extends BaseTask {

    protected static final String action_new_user = "anay_status_task_new_user";
    private static final String action_properties = "anay_status_task_properties";
    private static final String action_new_info = "anay_status_task_new_info";

    private Gson gson;

    @Override
    protected final String getReportUrl(String action) {
        String path = "";
        if (action_new_user.equals(action)) {
            path = "/zyt/nw/nn";
        } else if (action_properties.equals(action)) {
            path = "/zyt/nw/np";
        } else if (action_new_info.equals(action)) {
            path = "/zyt/nw/nu";
        }
        ServerConfig config = ConfigManager.getInstance(context).getConfig();
        if (config != null) {
            return config.host + path;
        }
        return null;
    }

    private boolean syncNewUser(String action) {
        try {
            DatabaseProvider.DataStore dataStore = DatabaseProvider.getInstance(context);
            String status = dataStore.getStatus("db_status_new_user_key");
            // Once "1" is stored after a successful report, this user is never reported again.
            if ("1".equals(status)) {
                return true;
            }

            EventRecord record = new EventRecord();
            record.installTime = DeviceInfo.getFirstInstallTime(context);
            record.versionCode = DeviceInfo.getVersionCode(context);

            ReportPayload payload = new ReportPayload();
            payload.info = AppInfoFactory.buildInfo(context);
            ArrayList<EventRecord> eventRecords = new ArrayList<>();
            eventRecords.add(record);
            payload.events = eventRecords;

            String data = gson.toJson(payload);
            LocalLog.d("syncNewUser data:" + data);

            // Only a successful report sets the flag; on failure false is returned, and the next
            // onSync retries with freshly built data.
            boolean success = report(action, data);
            if (!success) {
                return false;
            }

            dataStore.saveStatus("db_status_new_user_key", "1");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean saveProperties(String data) {
        if (data == null || data.length() <= 0) {
            return false;
        }
        try {
            DatabaseProvider.DataStore dataStore = DatabaseProvider.getInstance(context);
            String status = dataStore.getStatus("db_status_new_properties_value");
            // Identical JSON is a no-op that still counts as success, and the upload flag is left
            // as it is.
            if (data.equals(status)) {
                return true;
            }
            PropertiesPayload payload = gson.fromJson(data, PropertiesPayload.class);
            // Gson returns null for a null string, so the first save takes the branch that stores
            // the new payload on its own.
            PropertiesPayload dbPayload = gson.fromJson(status, PropertiesPayload.class);
            if (payload == null) {
                return false;
            }
            if (dbPayload == null || dbPayload.properties == null) {
                data = gson.toJson(payload);
            } else {
                // New values replace stored ones with the same key, and keys found only in the
                // stored copy are kept; for example, stored {a:1,b:2} merged with {b:3} becomes
                // {a:1,b:3}. A null key is then dropped.
                dbPayload.properties.putAll(payload.properties);
                dbPayload.properties.remove(null);
                data = gson.toJson(dbPayload);
            }
            if (data == null) {
                return false;
            }
            LocalLog.d("saveProperties data:" + data);
            dataStore.saveStatus("db_status_new_properties_value", data);
            // Marks the merged value as not yet uploaded, so syncProperties sends it.
            dataStore.saveStatus("db_status_new_properties_key", "0");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public StatusTask(Context context, String name) {
        super(name);
        this.gson = new Gson();
        this.context = context;

    }

    private boolean syncInfo(String action) {
        try {
            DatabaseProvider.DataStore dataStore = DatabaseProvider.getInstance(context);
            String status = dataStore.getStatus("db_status_new_info_key");
            if ("1".equals(status)) {
                return true;
            }
            AppInfo info = AppInfoFactory.buildInfo(context);

            String data = gson.toJson(info);
            LocalLog.d("syncInfo data:" + data);

            boolean success = report(action, data);
            if (!success) {
                return false;
            }

            dataStore.saveStatus("db_status_new_info_key", "1");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean syncProperties(String action) {
        try {
            DatabaseProvider.DataStore dataStore = DatabaseProvider.getInstance(context);
            String status = dataStore.getStatus("db_status_new_properties_key");
            if ("1".equals(status)) {
                return true;
            }
            String data = dataStore.getStatus("db_status_new_properties_value");
            // Nothing stored yet counts as done, without setting the flag.
            if (data == null || data.length() <= 0) {
                return true;
            }
            LocalLog.d("syncProperties data:" + data);

            boolean success = report(action, data);
            if (!success) {
                return false;
            }

            dataStore.saveStatus("db_status_new_properties_key", "1");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final void onSync() {
        LocalLog.d("onSyncEvent");
        syncNewUser(action_new_user);
        syncInfo(action_new_info);
        syncProperties(action_properties);
    }

    @Override
    public final void onSave(String action, String data) {
        LocalLog.d("onSaveEvent action:" + action + " data:" + data);
        // Only properties are saved; other actions are logged and dropped.
        if (action_properties.equals(action)) {
            saveProperties(data);
        }
    }
}
