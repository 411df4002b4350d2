/*
 * Holds a process-wide application tag in a static field.
 */
package com.lorveno.mediation;

public final class GlobalSettings {

    public static String appTag;

    private static int unusedCounter;
}
