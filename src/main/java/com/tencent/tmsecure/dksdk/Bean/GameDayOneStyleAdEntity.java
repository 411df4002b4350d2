/*
 * A row is a thin view over one StyleAdEntityList plus its own layout type, time and open flag.
 * The One, Three and Seven getters return the same fields, so the adapter can read any day's
 * getters from any row. Header rows are built with a null game, so only their layout type and time
 * may be read; the icon and title getters would throw NullPointerException on them.
 */
package com.tencent.tmsecure.dksdk.Bean;

/**
 * One row of a task list (GameListDayFragmentAdp): by its layout type a day 1, 3 or 7 header,
 * whose time is its text, or a task of that day: the game, the day it falls due ("yyyy-MM-dd",
 * null for a trial task) and whether it is open ("1") or not ("0"). The day's getters all read the
 * row's one set of values.
 */
public class GameDayOneStyleAdEntity {
    private int mLayoutType;
    private String mTime;
    private String mGone;
    private StyleAdEntityList game;

    public GameDayOneStyleAdEntity(StyleAdEntityList game, int layoutType, String time, String gone) {
        this.game = game;
        this.mLayoutType = layoutType;
        this.mTime = time;
        this.mGone = gone;
    }

    public StyleAdEntityList getGame() {
        return game;
    }

    public int getmLayoutType() {
        return mLayoutType;
    }

    public String getmTime() {
        return mTime;
    }

    /**
     * Delegates to the game and every day's icon getter ends here, so it must only be called on
     * task rows.
     */
    public String getmIconUrl() {
        return game.getmIconUrl();
    }

    public String getmMainTitle() {
        return game.getmMainTitle();
    }

    public String getmSubTitle() {
        return game.getmSubTitle();
    }

    public String getmOneGone() {
        return mGone;
    }

    /**
     * Returns the same value as getmTime, since a row has no separate day-3 field.
     */
    public String getmThreeTime() {
        return mTime;
    }

    public String getmThreeIconUrl() {
        return getmIconUrl();
    }

    public String getmThreeMainTitle() {
        return getmMainTitle();
    }

    public String getmThreeSubTitle() {
        return getmSubTitle();
    }

    public String getmThreeGone() {
        return mGone;
    }

    public String getmSevenTime() {
        return mTime;
    }

    public String getmSevenIconUrl() {
        return getmIconUrl();
    }

    public String getmSevenMainTitle() {
        return getmMainTitle();
    }

    public String getmSevenSubTitle() {
        return getmSubTitle();
    }

    public String getmSevenGone() {
        return mGone;
    }
}
