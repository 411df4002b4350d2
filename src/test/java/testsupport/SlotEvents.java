/*
 * One listener that implements every load and show interface the mediation slots and the reward
 * engine use. Each call is recorded as its name plus its unit or slot id in seen and printed, and
 * each load callback also stores what it loaded in loaded. A test can pass one instance as both
 * load and show listener and poll done to wait for a load to end either way.
 */
package testsupport;

import com.ads.api.BannerAdListener;
import com.ads.api.BannerView;
import com.ads.api.LoadedAd;
import com.ads.api.RewardLoadListener;
import com.ads.sdk.InterstitialAd;
import com.ads.sdk.InterstitialAdListener;
import com.ads.sdk.NativeAd;
import com.ads.sdk.NativeAdListener;
import com.synovan.ad.RewardShowListener;

import java.util.ArrayList;
import java.util.List;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;

/** Keeps and prints each event a mediation slot or reward engine sends to its listeners, and the ad it loaded. */
public class SlotEvents implements BannerAdListener, InterstitialAdListener, NativeAdListener, RewardLoadListener,
        RewardShowListener, AdLoadListener, AdShowListener {
    public final List<String> seen = new ArrayList<>();
    /**
     * Holds whatever the latest load callback delivered, of any type; a later load replaces it.
     */
    public Object loaded;

    public boolean seen(String event) {
        return seen.contains(event);
    }

    public boolean done() {
        // A load counts as finished once any load callback stored something or any entry contains
        // onError; searching the list's string form matches onError anywhere in the text.
        return loaded != null || seen.toString().contains("onError");
    }

    private void event(String event) {
        seen.add(event);
        System.out.println("slot listener <- " + event);
    }

    @Override
    public void onAdLoaded(String adUnitId, BannerView banner) {
        // The banner, interstitial and native overloads all record the same "onAdLoaded id" entry,
        // so only loaded tells them apart.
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
    public void onLoaded(String adUnitId, LoadedAd ad) {
        loaded = ad;
        event("onLoaded " + adUnitId);
    }

    @Override
    public void onLoad(String adUnitId) {
        // onLoad carries no ad object, so the unit id itself is stored to make loaded non-null.
        loaded = adUnitId;
        event("onLoad " + adUnitId);
    }

    @Override
    public void onADShow(String slotId) {
        event("onADShow " + slotId);
    }

    @Override
    public void onADClick(String slotId) {
        event("onADClick " + slotId);
    }

    @Override
    public void onADFinish(String slotId, boolean rewarded) {
        event("onADFinish " + slotId + " " + rewarded);
    }

    @Override
    public void onStart(String adUnitId) {
        event("onStart " + adUnitId);
    }

    @Override
    public void onFinish(String adUnitId, boolean isCompletion) {
        event("onFinish " + adUnitId + " " + isCompletion);
    }

    @Override
    public void onClick(String adUnitId) {
        event("onClick " + adUnitId);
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
        // Only the message is recorded, not the unit id, so an error is checked as "onError"
        // followed by the message.
        event("onError " + message);
    }
}
