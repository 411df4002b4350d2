package show.vion.cn.vlion_ad_inter.content;

/** Listener of a content ad; no ad source here offers one, so it has no events yet. */
public interface ContentViewListener {
}
