/*
 * Loads a VAST video reward bid, caches its video file, and hands the ad to RewardActivity for
 * playback. load() posts a reward request and copies the response id, price, ext and nurl from the
 * first bid of the first seatbid. It then parses adm as VAST into seatAdmVast. Only when that
 * gives a non-empty video URL does it start downloadVideo and report onAdLoaded through
 * MainHandler. downloadVideo sends onVideoReady right away if the file is cached, or after a
 * successful download. show() checks the same video URL, then passes this instance to
 * RewardActivity through a static field.
 */
package mobi.melvono.dsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import mobi.melvono.dsp.http.Callback;
import mobi.melvono.dsp.http.VolleyHttps;
import mobi.melvono.dsp.utils.Androids;
import mobi.melvono.dsp.utils.Constant;
import mobi.melvono.dsp.utils.DspRequestGen;
import mobi.melvono.dsp.utils.Gsons;
import mobi.melvono.dsp.utils.Logger;
import mobi.melvono.dsp.utils.MainHandler;
import mobi.melvono.dsp.vast.SeatAdmVast;
import mobi.melvono.dsp.vast.XmlVcParseFactory;
import mobi.melvono.nad.dsp.bean.DspNativeAResponse;

public class RewardAd extends BaseAd {
    private RewardAdListener adListener;
    private OnBackListener backListener;
    /**
     * Set once at construction, in milliseconds since the epoch, and read back only through
     * getCreateTime.
     */
    private long createTime;
    private SeatAdmVast seatAdmVast;

    public RewardAd(Context context) {
        super(context);
        this.createTime = System.currentTimeMillis();
    }

    /**
     * This is called only after load has confirmed a non-empty video URL; the videoAd reads here
     * depend on that.
     */
    private void downloadVideo() {
        if (!Androids.hasVideoCache(this.seatAdmVast.videoAd.videoUrl)) {
            VolleyHttps.getInstance(this.context).downloadFile(this.seatAdmVast.videoAd.videoUrl, new VolleyHttps.ResultCallback() {
                // Readiness is reported only on success, and only if a listener is set at that
                // moment.
                public void onResponse(Object bytes) {
                    if (RewardAd.this.adListener != null) {
                        RewardAd.this.adListener.onVideoReady();
                    }
                }

                public void onProgress(double total, double current) {
                }

                public void onError(String msg) {
                    // A failed download is only logged, so onVideoReady never arrives and the
                    // listener gets no error.
                    Logger.e("Download RewardAd Video error, %s", msg);
                }
            });
        } else if (this.adListener != null) {
            this.adListener.onVideoReady();
        }
    }

    public RewardAdListener getAdListener() {
        return this.adListener;
    }

    public OnBackListener getBackListener() {
        return this.backListener;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public SeatAdmVast getSeatAdmVast() {
        return this.seatAdmVast;
    }

    public boolean isReady() {
        // This is the same three-part check used in load and show: parsed VAST, a video ad, and a
        // non-empty URL. It does not say whether the file is cached; onVideoReady signals that.
        return !(this.seatAdmVast == null || this.seatAdmVast.videoAd == null || TextUtils.isEmpty(this.seatAdmVast.videoAd.videoUrl));
    }

    public void load() {
        if (checkParam()) {
            handleEcpm(this.adUnit);
            final String jsonRequest = Gsons.toJson(DspRequestGen.createReward(this.bidfloor, this.adUnit));
            Logger.i("RewardAd request data==>" + jsonRequest);
            VolleyHttps.getInstance(this.context).post(Constant.getUrl(), jsonRequest, new Callback() {
                public void onFailure(final String msg) {
                    Logger.e("RewardAd failure error==> %s", msg);
                    MainHandler.getInstance().run(new Runnable() {
                        public void run() {
                            RewardAd.this.adListener.onError(msg);
                        }
                    });
                }

                public void onResponse(String str) {
                    try {
                        Logger.i("RewardAd response data==> " + str);
                        DspNativeAResponse response = Gsons.fromJson(str, DspNativeAResponse.class);
                        // Unlike the other ad types, rqid, price, ext and nurl are set directly
                        // here instead of through setExposureParams.
                        RewardAd.this.rqid = response.getId();
                        // Only the first bid of the first seatbid is used. An empty list throws,
                        // and the catch reports it.
                        DspNativeAResponse.SeatbidBean.BidBean bid = response.getSeatbid().get(0).getBid().get(0);
                        RewardAd.this.price = bid.getPrice();
                        RewardAd.this.ext = bid.getExt();
                        String adm = bid.getAdm();
                        RewardAd.this.nurl = bid.getNurl();
                        // A null or empty adm is reported as "html empty" and skips VAST parsing.
                        if (TextUtils.isEmpty(adm)) {
                            Logger.e("RewardAd response error==> html empty(%s)", adm);
                            MainHandler.getInstance().run(new Runnable() {
                                public void run() {
                                    RewardAd.this.adListener.onError("html empty");
                                }
                            });
                        } else {
                            Logger.i("RewardAd vast %s.", adm);
                            // The parser may return null or a result without a video ad; the check
                            // below catches both.
                            RewardAd.this.seatAdmVast = XmlVcParseFactory.getVastDataFromString(adm);
                            Logger.i("RewardAd SeatAdmVast %s", RewardAd.this.seatAdmVast);
                            if (!(RewardAd.this.seatAdmVast == null || RewardAd.this.seatAdmVast.videoAd == null || TextUtils.isEmpty(RewardAd.this.seatAdmVast.videoAd.videoUrl))) {
                                MainHandler.getInstance().run(new Runnable() {
                                    public void run() {
                                        // downloadVideo runs before onAdLoaded in the same run.
                                        // When hasVideoCache is true, onVideoReady is called
                                        // synchronously inside downloadVideo, so the listener sees
                                        // onVideoReady first and then onAdLoaded.
                                        RewardAd.this.downloadVideo();
                                        RewardAd.this.adListener.onAdLoaded();
                                    }
                                });
                            } else {
                                Logger.e("RewardAd response video url empty");
                                MainHandler.getInstance().run(new Runnable() {
                                    public void run() {
                                        RewardAd.this.adListener.onError("video url empty");
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("RewardAd response error==> %s", e.getLocalizedMessage());
                        MainHandler.getInstance().run(new Runnable() {
                            public void run() {
                                RewardAd.this.adListener.onError(e.getLocalizedMessage());
                            }
                        });
                    }
                }
            });
        } else {
            // When checkParam fails, the error goes to the listener at once on the caller's
            // thread, not through MainHandler.
            this.adListener.onError("Not Ready,Please wait!");
        }
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public void setRewardAdListener(RewardAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean show() {
        // With no usable video URL, nothing opens and false is returned.
        if (this.seatAdmVast == null || this.seatAdmVast.videoAd == null || TextUtils.isEmpty(this.seatAdmVast.videoAd.videoUrl)) {
            Logger.e("not found video url");
            return false;
        }
        try {
            Intent intent = new Intent(this.context, RewardActivity.class);
            if (!(this.context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The instance reaches the activity through this static field, not the intent. A later
            // show() from another RewardAd overwrites it.
            RewardActivity.remoteRewardAd = this;
            this.context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Failures are only logged. The caller sees false, and the listener gets no callback.
            Logger.e("open activity failure");
            return false;
        }
    }
}
