package show.vion.cn.vlion_ad_inter.vlionnative;

/** Listener of a channel's native ad; no channel here offers one yet. */
public interface NativeListener {
}
