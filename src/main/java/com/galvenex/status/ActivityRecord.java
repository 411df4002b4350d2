/*
 * A plain data record with public fields; nothing here checks that states holds only the values 0
 * or 1.
 */
package com.galvenex.status;

/** One activity's page-life event: its resume (states 0) or its pause (states 1), or a finished page read from the store. */
public final class ActivityRecord {
    public String activity;
    public int states;
    public long startTime;
    public long endTime;
    public String sdkPlatform;
}
