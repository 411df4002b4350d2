/*
 * Tells the video module which of three kinds of answer a response is.
 */
package com.bradanor.base.enums;

/**
 * What a response answers: the creative list at the first sync (INIT) and at later ones (COMPLETE),
 * or a rewarded ad (PRELOAD).
 */
public enum VideoLoadType {
    INIT,
    COMPLETE,
    PRELOAD
}
