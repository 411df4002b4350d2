package show.vion.cn.vlion_ad_inter.draw;

/** Listener of a draw (feed video) ad; no ad source here offers one, so it has no events yet. */
public interface DrawViewListener {
}
