/*
 * Only declares a public log tag constant; the class holds no behaviour.
 */
package com.valdetor.base.core;

public class ValdetorSDK {
    public static final String TAG = "ValdetorSDK";
}
