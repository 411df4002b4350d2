/*
 * An immutable, Serializable value, so it can travel in an Intent or a Bundle. The point is a
 * float, so a fractional reward such as 0.5 is kept, and ToolUtil.getFoalt can format it for
 * display.
 */
package com.tencent.tmsecure.dksdk.Bean;

import java.io.Serializable;

/** The host's task settings: the reward (point) in its credit's name and the play time in seconds. */
public class SetInfo implements Serializable {
    private float point;
    private int playTime;
    private String creditName;

    public SetInfo(float point, int playTime, String creditName) {
        this.point = point;
        this.playTime = playTime;
        this.creditName = creditName;
    }

    public float getPoint() {
        return point;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getCreditName() {
        return creditName;
    }
}
