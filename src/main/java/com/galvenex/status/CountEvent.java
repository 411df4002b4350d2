/*
 * A plain record of one event's count and its timestamp, with no logic.
 */
package com.galvenex.status;

/** An event's counter as the store holds it. */
public final class CountEvent {
    public String event;
    public int count;
    public long ts;
}
