/*
 * Pairs one AppInfo with a list of event records; a plain record.
 */
package com.galvenex.status;

import java.util.ArrayList;

/** A report of events with the app's info. */
public final class ReportPayload {
    public AppInfo info;
    public ArrayList<EventRecord> events;
}
