/*
 * Loads a native ad bid and exposes its fields to the app's own layout: title, description, icon,
 * image, call to action and trackers. load() posts a native request built from bidfloor and
 * adUnit. From the first bid of the first seatbid it records ext and the exposure parameters, then
 * builds a DspNativeAdmBean from adm. registerViewForInteraction sends clicks to the bid's link in
 * AdWebviewAct. MediaView handles impressions. Most getters read data, which stays null until a
 * load succeeds.
 */
package mobi.melvono.dsp;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.List;

import mobi.melvono.dsp.http.Callback;
import mobi.melvono.dsp.http.VolleyHttps;
import mobi.melvono.dsp.utils.Constant;
import mobi.melvono.dsp.utils.DspRequestGen;
import mobi.melvono.dsp.utils.Gsons;
import mobi.melvono.dsp.utils.Logger;
import mobi.melvono.dsp.utils.MainHandler;
import mobi.melvono.nad.dsp.bean.DspNativeAResponse;
import mobi.melvono.nad.dsp.bean.DspNativeAdmBean;

public class NativeAd extends BaseAd {
    private AdListener adListener;
    private OnBackListener backListener;
    private DspNativeAdmBean data;

    public NativeAd(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * This getter and the others that read data throw NullPointerException before onResponse has
     * set it, so call them only after onAdLoaded.
     */
    public String getAdCallToAction() {
        return this.data.getCtatext();
    }

    public AdListener getAdListener() {
        return this.adListener;
    }

    public String getAdTitle() {
        return this.data.getTitle();
    }

    public OnBackListener getBackListener() {
        return this.backListener;
    }

    public String getDescription() {
        return this.data.getDesc();
    }

    public DspNativeAdmBean.Image getIcon() {
        return this.data.getIcon();
    }

    public DspNativeAdmBean.Image getImage() {
        return this.data.getImg();
    }

    public String[] getImptrackers() {
        return this.data.getImptrackers();
    }

    /**
     * Returns the inherited nurl field, not a value taken from data.
     */
    public String getNurl() {
        return this.nurl;
    }

    /**
     * Price and rqid come from data, meaning the values passed into DspNativeAdmBean.create when
     * the response was parsed.
     */
    public double getPrice() {
        return this.data.getPrice();
    }

    public String getRqid() {
        return this.data.getRqid();
    }

    public void load() {
        if (checkParam()) {
            handleEcpm(this.adUnit);
            final String jsonRequest = Gsons.toJson(DspRequestGen.createNative(this.bidfloor, this.adUnit));
            Logger.i("NativeAd request data==>" + jsonRequest);
            // Every listener call in this callback goes through MainHandler. An exception anywhere
            // in parsing ends in onError with its message.
            VolleyHttps.getInstance(this.context).post(Constant.getUrl(), jsonRequest, new Callback() {
                public void onFailure(final String msg) {
                    Logger.e("NativeAd failure error==> %s", msg);
                    MainHandler.getInstance().run(new Runnable() {
                        public void run() {
                            NativeAd.this.adListener.onError(msg);
                        }
                    });
                }

                public void onResponse(String str) {
                    try {
                        Logger.i("NativeAd response data==> " + str);
                        DspNativeAResponse response = Gsons.fromJson(str, DspNativeAResponse.class);
                        // Only the first bid of the first seatbid is read. An empty list throws,
                        // and the catch reports it.
                        DspNativeAResponse.SeatbidBean.BidBean bid = response.getSeatbid().get(0).getBid().get(0);
                        NativeAd.this.ext = bid.getExt();
                        NativeAd.this.setExposureParams(bid.getNurl(), response.getId(), bid.getPrice());
                        // This reads the inherited rqid and price fields just after
                        // setExposureParams received the response id and bid price, and copies
                        // them into the bean.
                        NativeAd.this.data = DspNativeAdmBean.create(bid.getAdm(), NativeAd.this.rqid, NativeAd.this.price);
                        MainHandler.getInstance().run(new Runnable() {
                            public void run() {
                                NativeAd.this.adListener.onAdLoaded();
                            }
                        });
                    } catch (Exception e) {
                        Logger.e("NativeAd response error==> %s", e.getLocalizedMessage());
                        MainHandler.getInstance().run(new Runnable() {
                            public void run() {
                                NativeAd.this.adListener.onError(e.getLocalizedMessage());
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

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // All registered views share one listener, which replaces any click listener they already
        // had.
        View.OnClickListener onClick = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The link is read at click time, so if a later load replaces data, views
                    // registered earlier open the new link.
                    String url = NativeAd.this.data.getLink();
                    Logger.i("link url ==> %s", url);
                    // The link opens first, and onAdClicked is then posted through MainHandler.
                    AdWebviewAct.start(NativeAd.this.context, url, NativeAd.this.isShowTitleBar());
                    MainHandler.getInstance().run(new Runnable() {
                        public void run() {
                            NativeAd.this.adListener.onAdClicked();
                        }
                    });
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                }
            }
        };
        if (view != null) {
            view.setOnClickListener(onClick);
        }
        // A null view, a null list and null entries in the list are all skipped without error.
        if (clickableViews != null) {
            for (int i = 0; i < clickableViews.size(); i++) {
                View v = clickableViews.get(i);
                if (v != null) {
                    v.setOnClickListener(onClick);
                }
            }
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }
}
