/*
 * An immutable Serializable bean. GameListFragment reads a List of these from its arguments under
 * "list". The day rows derive each due day from mTrialDay through DataUtils.addDays, which throws
 * on a date not in yyyy-MM-dd form.
 */
package com.tencent.tmsecure.dksdk.Bean;

import java.io.Serializable;

/**
 * A task game: its titles, icon and page (opened in WebViewActivity), and the day the user tried it
 * ("yyyy-MM-dd", null while not tried), from which its day 1, 3 and 7 retention tasks fall due.
 */
public class StyleAdEntityList implements Serializable {
    private String mMainTitle;
    private String mSubTitle;
    private String mIconUrl;
    private String mUrl;
    private String mTrialDay;

    public StyleAdEntityList(String mainTitle, String subTitle, String iconUrl, String url, String trialDay) {
        this.mMainTitle = mainTitle;
        this.mSubTitle = subTitle;
        this.mIconUrl = iconUrl;
        this.mUrl = url;
        this.mTrialDay = trialDay;
    }

    public String getmMainTitle() {
        return mMainTitle;
    }

    public String getmSubTitle() {
        return mSubTitle;
    }

    public String getmIconUrl() {
        return mIconUrl;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmTrialDay() {
        return mTrialDay;
    }
}
