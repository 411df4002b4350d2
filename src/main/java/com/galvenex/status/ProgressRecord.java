/*
 * A plain record with public fields and no logic of its own.
 */
package com.galvenex.status;

/** The process's up time on one date and how often it was launched. */
public final class ProgressRecord {
    public String date;
    public long time;
    public long launch;
}
