/*
 * Holds the log tag under which this SDK writes its messages.
 */
package com.bradanor.base.core;

public class SuibSDK {
    public static final String TAG = "SuibSDK";
}
