/*
 * Names the two kinds of video ad, rewarded and plain.
 */
package com.valdetor.base.enums;

public enum AdType {
    REWARD_VIDEO,
    VIDEO
}
