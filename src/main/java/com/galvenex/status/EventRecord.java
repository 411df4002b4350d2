/*
 * A plain record of the new-user event's install time and version code.
 */
package com.galvenex.status;

/** The new-user event: when the app was first installed, and its version. */
public final class EventRecord {
    public long installTime;
    public int versionCode;
}
