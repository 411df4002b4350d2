/*
 * Adapts the SDK NativeAd to the mediation native adapter and draws it with the fixed template
 * layout instead of a binder. load follows the shared pattern and keeps the ad only once it has
 * loaded. showNative sizes the template from the dp width and height in the ad options, fills the
 * title, description, call to action, image and icon, registers them as clickable, and adds the
 * view to the container. It must run only after load succeeds, because it reads nativeAd directly.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.api.NativeAdOptions;
import com.dotc.storm.imageloader.widget.BasicLazyLoadImageView;

import java.util.Arrays;
import java.util.List;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.dsp.AdListener;
import mobi.melvono.dsp.MediaView;
import mobi.melvono.dsp.NativeAd;

/**
 * Native ad rendered with the built-in template layout.
 */

public final class NativeTemplateRenderer extends BaseNativeAd {

    NativeAd nativeAd;

    public NativeTemplateRenderer(Context context, AdConfig.DspConfig config, DspType dspType) {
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
                NativeTemplateRenderer.this.nativeAd = nativeAd;
                NativeTemplateRenderer.this.onAdLoaded(NativeTemplateRenderer.this);
            }

            @Override
            public void onAdClicked() {
                NativeTemplateRenderer.this.onClick();
            }

            @Override
            public void onClose() {
                NativeTemplateRenderer.this.onFinish(true);
            }

            @Override
            public void onError(String s) {
                NativeTemplateRenderer.this.onError(s);
            }

            @Override
            public void onShow(View view) {
                NativeTemplateRenderer.this.onShow();
            }
        });
        nativeAd.load();
    }

    @Override
    public final void showNative(ViewGroup container) {
        // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT values, so without options the
        // view matches the container's width and wraps its height.
        float width = ad == null ? -1 : ((NativeAdOptions) ad).width;
        float height = ad == null ? -2 : ((NativeAdOptions) ad).height;
        // Sentinel values pass through unchanged, and any other value is converted from dp to
        // pixels.
        int widthPx = width == -1 ? -1 : SdkInfo.dpToPx(context, width);
        int heightPx = height == -2 ? -2 : SdkInfo.dpToPx(context, height);
        FrameLayout.LayoutParams root = null;
        // Only a fixed height resizes the image; a wrap-content height leaves the template's own
        // image params.
        if(heightPx != -2) {
            // the image gets the ad height minus 84dp
            int h = SdkInfo.dpToPx(context, height - 84);
            // For example, a height of 250dp gives an image 166dp tall at the full ad width.
            root = new FrameLayout.LayoutParams(widthPx, h);
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.zyt_mediation_native_template, container, false);

        TextView titleTxt = rootView.findViewById(R.id.titleTxt);
        TextView ctaTxt = rootView.findViewById(R.id.ctaTxt);
        MediaView mediaView = rootView.findViewById(R.id.mediaView);
        BasicLazyLoadImageView imgView = rootView.findViewById(R.id.imgView);
        BasicLazyLoadImageView iconView = rootView.findViewById(R.id.iconView);
        TextView descTxt = rootView.findViewById(R.id.descTxt);
        mediaView.setNativeAd(nativeAd);
        titleTxt.setText(nativeAd.getAdTitle());
        descTxt.setText(nativeAd.getDescription());
        ctaTxt.setText(nativeAd.getAdCallToAction());
        if(root != null) {
            imgView.setLayoutParams(root);
        }
        imgView.loadUrl(nativeAd.getImage().getUrl());
        iconView.loadUrl(nativeAd.getIcon().getUrl());
        // Arrays.asList gives a fixed-size list, and imgView is not among the clickable views.
        List<View> clickableViews = Arrays.asList(titleTxt, ctaTxt, mediaView, iconView, descTxt);
        nativeAd.registerViewForInteraction(ctaTxt, clickableViews);
        if (nativeAd.getAdListener() != null){
            // Calls the ad's own onShow with the root view, and the listener from load turns this
            // into this adapter's onShow.
            nativeAd.getAdListener().onShow(rootView);
        }
        // The root gets the same pixel width and height, so a fixed size applies to the whole
        // template and not just the image.
        container.addView(rootView, new ViewGroup.LayoutParams(widthPx, heightPx));
    }
}
