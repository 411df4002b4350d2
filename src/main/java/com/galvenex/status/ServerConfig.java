/*
 * Mutable defaults for the report host and referrer; the referrer starts empty, not null.
 */
package com.galvenex.status;

/** Where the reports go, and the install referrer when the host knows it. */
public final class ServerConfig {
    public String host = "http://stat.example";
    public String referrer = "";
}
