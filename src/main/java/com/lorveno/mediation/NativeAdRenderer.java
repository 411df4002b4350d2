/*
 * Adapts the SDK NativeAd to the mediation native adapter and renders it into the app's own
 * layout. load follows the other adapters: it initializes AdSdk if needed, creates the ad on the
 * no-display activity, forwards its callbacks, and keeps the ad only once it has loaded.
 * showNative inflates the layout named by the NativeAdViewBinder carried in the base class's ad
 * options, fills each bound view that the layout actually contains, and registers the filled views
 * as clickable through the call-to-action. It requires that load has succeeded and that ad is a
 * NativeAdOptions.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.api.NativeAdOptions;
import com.dotc.storm.imageloader.widget.BasicLazyLoadImageView;

import java.util.ArrayList;
import java.util.List;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdViewBinder;
import mobi.melvono.base.VideoXNativeMediaView;
import mobi.melvono.dsp.AdListener;
import mobi.melvono.dsp.MediaView;
import mobi.melvono.dsp.NativeAd;

/**
 * adapter for mobi native ad
 */

public final class NativeAdRenderer extends BaseNativeAd {

    NativeAd nativeAd;

    public NativeAdRenderer(Context context, AdConfig.DspConfig config, DspType dspType) {
        super(context, config, dspType);
    }

    @Override
    public final void load() {
        if (!AdSdk.getInstance().initialized) {
            AdSdk.getInstance().init();
        }
        final NativeAd nativeAd = new NativeAd(ComponentHolder.getNoDisplayActivity());
        nativeAd.setAdUnit(adUnitId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is stored only on success, so the null check in showNative means the ad
                // has not loaded yet.
                NativeAdRenderer.this.nativeAd = nativeAd;
                NativeAdRenderer.this.onAdLoaded(NativeAdRenderer.this);
            }

            @Override
            public void onAdClicked() {
                NativeAdRenderer.this.onClick();
            }

            @Override
            public void onClose() {
                NativeAdRenderer.this.onFinish(true);
            }

            @Override
            public void onError(String s) {
                NativeAdRenderer.this.onError(s);
            }

            @Override
            public void onShow(View view) {
                NativeAdRenderer.this.onShow();
            }
        });
        nativeAd.load();
    }

    @Override
    public final void showNative(ViewGroup container) {
        VideoXNativeMediaView mediaView;
        // A null nativeAd means load has not reported success, so the problem is logged and
        // nothing is shown.
        if (null == nativeAd) {
            AdLogger.error("[ZytNativeAd] [show], error msg: nativeAd is null.");
            return;
        }
        // The binder comes from the request options. Without it no layout id is known and nothing
        // can be inflated.
        NativeAdViewBinder binder = ad == null ? null : ((NativeAdOptions) ad).binder;

        if (null == binder) {
            AdLogger.error("[ZytNativeAd] [show], error msg: binder is null.");
            return;
        }

        // attachToRoot is false, so the container's layout params are applied, but rootView is
        // added only at the end, after every view has been filled.
        View rootView = LayoutInflater.from(context).inflate(binder.getLayoutId(), container, false);
        // Collects every bound view that is found in the layout; the list is passed to the SDK as
        // the clickable set.
        List<View> clickableViews = new ArrayList<>();
        if (null != rootView) {
            // The media slot must be a VideoXNativeMediaView with layout params. The SDK MediaView fills
            // it, holding a cropped image as tall as the slot.
            mediaView = rootView.findViewById(binder.getMediaId());
            if (null != mediaView) {
                Log.i("kkkkk", "nm height " + mediaView.getLayoutParams().height);
                MediaView adMediaView  = new MediaView(context);
                adMediaView.setNativeAd(nativeAd);
                BasicLazyLoadImageView imgContent = new BasicLazyLoadImageView(context);
                imgContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaView.getLayoutParams().height));
                imgContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                adMediaView.addView(imgContent);
                clickableViews.add(adMediaView);
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adMediaView.setLayoutParams(contentParams);
                imgContent.loadUrl(nativeAd.getImage().getUrl());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mediaView.addView(adMediaView, params);

            }

            TextView title = rootView.findViewById(binder.getTitleTextId());
            if (null != title) {
                title.setText(nativeAd.getAdTitle());
                clickableViews.add(title);
            }

            TextView desc = rootView.findViewById(binder.getSubtitleTextId());
            if (null != desc) {
                desc.setText(nativeAd.getDescription());
                clickableViews.add(desc);
            }


            ImageView adIcon = rootView.findViewById(binder.getIconImageId());
            if (adIcon != null) {
                BasicLazyLoadImageView imgIcon = new BasicLazyLoadImageView(context);
                if (adIcon != null) {
                    // The layout's ImageView is swapped in place for a lazy-loading view that
                    // keeps the same layout params, so only the replacement is filled and made
                    // clickable; if the icon has no parent, the new view is never attached.
                    ViewGroup parent = (ViewGroup) adIcon.getParent();
                    if (parent != null) {
                        ViewGroup.LayoutParams lp = adIcon.getLayoutParams();
                        parent.removeView(adIcon);
                        parent.addView(imgIcon, lp);
                    }
                }
                imgIcon.loadUrl(nativeAd.getIcon().getUrl());
                clickableViews.add(imgIcon);
            }


            TextView callToAction = rootView.findViewById(binder.getCallToActionTextId());
            if (null != callToAction) {
                callToAction.setText(nativeAd.getAdCallToAction());
                // Registration happens only when the layout has a call-to-action view; without
                // one, none of the collected views is registered.
                nativeAd.registerViewForInteraction(callToAction, clickableViews);
            }
            // Invokes the ad's own listener onShow by hand, and the listener installed in load
            // turns this into this adapter's onShow; callToAction may be null here.
            if (nativeAd.getAdListener() != null){
                nativeAd.getAdListener().onShow(callToAction);
            }
            container.addView(rootView);
        } else {
            AdLogger.error("[ZytNativeAd] [show], error msg: rootView is null.");
        }
    }
}
