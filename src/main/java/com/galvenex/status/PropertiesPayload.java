/*
 * Wraps the user property map in a single public field, with no logic.
 */
package com.galvenex.status;

import java.util.HashMap;

/** The user's properties, as the host saves them and the properties report sends them. */
public final class PropertiesPayload {
    public HashMap<String, String> properties;
}
