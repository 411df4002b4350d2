/*
 * Lists each ad network and format pairing as a constant carrying two strings: a display name,
 * returned by toString, and a platform key shared by every format of one network.
 */
package mobi.melvono.base;

public enum DspType {

    /**
     * Display names join network and format in camel case, for example "AdmobBanner", while the
     * platform key is the lower-case network name.
     */
    ADMOB_REWARD("AdmobReward", "admob"),
    ADMOB_INTERSTITIAL("AdmobInterstitial", "admob"),
    ADMOB_NATIVE("AdmobNative", "admob"),
    ADMOB_BANNER("AdmobBanner", "admob"),

    MOPUB_REWARD("MopubReward", "mopub"),
    MOPUB_INTERSTITIAL("MopubInterstitial", "mopub"),
    MOPUB_NATIVE("MopubNative", "mopub"),
    MOPUB_BANNER("MopubBanner", "mopub"),

    FACEBOOK_REWARD("FacebookReward", "facebook"),
    FACEBOOK_INTERSTITIAL("FacebookInterstitial", "facebook"),
    FACEBOOK_NATIVE("FacebookNative", "facebook"),
    FACEBOOK_BANNER("FacebookBanner", "facebook"),

    VUNGLE_REWARD("VungleReward", "vungle"),
    VUNGLE_INTERSTITIAL("VungleInterstitial", "vungle"),
    VUNGLE_BANNER("VungleBanner", "vungle"),

    UNITY_REWARD("UnityReward", "unity"),
    UNITY_INTERSTITIAL("UnityInterstitial", "unity"),
    UNITY_BANNER("UnityBanner", "unity"),

    IRONSOURCE_REWARD("IronsourceReward", "ironsource"),
    IRONSOURCE_INTERSTITIAL("IronsourceInterstitial", "ironsource"),
    IRONSOURCE_BANNER("IronsourceBanner", "ironsource"),

    APPLOVIN_REWARD("ApplovinReward", "applovin"),
    APPLOVIN_INTERSTITIAL("ApplovinInterstitial", "applovin"),
    APPLOVIN_BANNER("ApplovinBanner", "applovin"),

    /**
     * Adcolony and Reposal carry only reward and interstitial entries here.
     */
    ADCOLONY_REWARD("AdcolonyReward", "adcolony"),
    ADCOLONY_INTERSTITIAL("AdcolonyInterstitial", "adcolony"),

    REPOSAL_REWARD("ReposalReward", "reposal"),
    REPOSAL_INTERSTITIAL("ReposalInterstitial", "reposal"),

    /**
     * 头条
     */
    TOUTIAO_REWARD("ToutiaoReward", "toutiao"),
    TOUTIAO_NATIVE("ToutiaoNative", "toutiao"),
    TOUTIAO_NATIVEEXPRESS("ToutiaoNativeExpress", "toutiao"),
    TOUTIAO_INTERSTITIAL("ToutiaoInterstitial", "toutiao"),
    TOUTIAO_BANNER("ToutiaoBanner", "toutiao"),
    TOUTIAO_SPLASH("ToutiaoSplash", "toutiao"),


    /**
     * 广点通
     */
    GUANGDIANTONG_REWARD("GdtReward", "gdt"),
    GUANGDIANTONG_INTERSTITIAL("GdtInterstitial", "gdt"),
    GUANGDIANTONG_NATIVE("GdtNative", "gdt"),
    GUANGDIANTONG_NATIVEEXPRESS("GdtNativeExpress", "gdt"),
    GUANGDIANTONG_BANNER("GdtBanner", "gdt"),
    GUANGDIANTONG_SPLASH("GdtSplash", "gdt"),


    FYBER_REWARD("FyberReward", "fyber"),
    FYBER_INTERSTITIAL("FyberInterstitial", "fyber"),
    FYBER_BANNER("FyberBanner", "fyber"),


    /**
     * 百度
     */
    BAIDU_REWARD("BaiduReward", "baidu"),
    BAIDU_INTERSTITIAL("BaiduInterstitial", "baidu"),
    BAIDU_NATIVE("BaiduNative", "baidu"),
    BAIDU_NATIVEEXPRESS("BaiduNativeExpress", "baidu"),
    BAIDU_BANNER("BaiduBanner", "baidu"),
    BAIDU_SPLASH("BaiduSplash", "baidu"),

    /**
     * API
     */
    API_REWARD("ApiReward", "api"),
    API_NATIVE("ApiNative", "api"),
    /**
     * Its display name starts with upper-case "API", unlike the other API entries, so any lookup
     * by display name must use that exact case.
     */
    API_INTERSTITIAL("APIInterstitial", "api"),
    API_BANNER("ApiBanner", "api"),
    API_SPLASH("ApiSplash", "api"),

    /**
     * TUIA
     */
    TUIA_BANNER("TuiaBanner", "tuia"),
    TUIA_INTERSTITIAL("TuiaInterstitial", "tuia"),
    TUIA_NATIVE("TuiaNative", "tuia"),
    TUIA_NATIVEEXPRESS("TuiaNativeExpress", "tuia"),
    TUIA_SPLASH("TuiaSplash", "tuia"),

    /**
     * ZYT
     */
    ZYT_NATIVE("ZytNative", "zyt"),
    ZYT_NATIVEEXPRESS("ZytNativeExpress", "zyt"),
    ZYT_INTERSTITIAL("ZytInterstitial", "zyt"),
    ZYT_BANNER("ZytBanner", "zyt"),
    ZYT_REWARD("ZytReward", "zyt"),
    /**
     * Unlike the others, its platform key is upper case.
     */
    UNSPECIFIED("Unspecified", "UNSPECIFIED");


    /**
     * Because toString returns this and not the constant name, ADMOB_REWARD.toString() is
     * "AdmobReward", and valueOf("AdmobReward") would throw since valueOf matches constant names.
     */
    private final String mName;

    /**
     * Not final and visible within the package; getPlatform returns whatever value it holds now.
     */
    String platform;

    DspType(String name, String platform) {
        mName = name;
        this.platform = platform;
    }

    @Override
    public final String toString() {
        return mName;
    }

    public final String getPlatform() {
        return platform;
    }
}
