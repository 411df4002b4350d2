package show.vion.cn.vlion_ad_inter.vlionnative;

/** Status changes of a channel's native ad; no channel here offers one yet. */
public interface NativeAdStatusChangeListener {
}
