package testsupport;

import com.ads.api.BannerAdListener;
import com.ads.api.BannerView;
import com.ads.sdk.InterstitialAd;
import com.ads.sdk.InterstitialAdListener;
import com.ads.sdk.NativeAd;
import com.ads.sdk.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/** Keeps and prints each event a mediation slot sends to its listener, and the ad it loaded. */
public class SlotEvents implements BannerAdListener, InterstitialAdListener, NativeAdListener {
    public final List<String> seen = new ArrayList<>();
    public Object loaded;

    public boolean seen(String event) {
        return seen.contains(event);
    }

    public boolean done() {
        return loaded != null || seen.toString().contains("onError");
    }

    private void event(String event) {
        seen.add(event);
        System.out.println("slot listener <- " + event);
    }

    @Override
    public void onAdLoaded(String adUnitId, BannerView banner) {
        loaded = banner;
        event("onAdLoaded " + adUnitId);
    }

    @Override
    public void onAdLoaded(String adUnitId, InterstitialAd ad) {
        loaded = ad;
        event("onAdLoaded " + adUnitId);
    }

    @Override
    public void onAdLoaded(String adUnitId, NativeAd ad) {
        loaded = ad;
        event("onAdLoaded " + adUnitId);
    }

    @Override
    public void onAdClicked(String adUnitId) {
        event("onAdClicked " + adUnitId);
    }

    @Override
    public void onAdClosed(String adUnitId) {
        event("onAdClosed " + adUnitId);
    }

    @Override
    public void onError(String adUnitId, String message) {
        event("onError " + message);
    }
}
