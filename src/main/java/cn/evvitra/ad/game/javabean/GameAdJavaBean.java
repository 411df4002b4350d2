/*
 * Carries an ad request from a game page: the tag id, the app id and the SDK version, set and read
 * through plain accessors.
 */
package cn.evvitra.ad.game.javabean;

/** The ad a game page asks the bridge for (its JSON): the tag id, the app id and the SDK version. */
public class GameAdJavaBean {
    private String tagid;
    private String appid;
    /**
     * NativeManager never sets this, so it stays null on its requests.
     */
    private String vsdk;

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getVsdk() {
        return vsdk;
    }

    public void setVsdk(String vsdk) {
        this.vsdk = vsdk;
    }
}
