/*
 * Keeps at most one loaded ad per slot id in a static map. The provider's load callback stores the
 * ad and forwards to the caller's listener, and show removes the ad and displays it. Loading twice
 * for the same slot keeps only the latest ad.
 */
package mobi.melvono;

import com.lorveno.mediation.InterstitialProvider;
import com.synovan.ad.InterstitialAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial ads by slot id: load through the slot's DSPs, ask whether one is ready, show it
 * once.
 */
public class InterstitialAd {
    private static final Map<String, com.ads.sdk.InterstitialAd> loaded = new HashMap<>();

    public static void loadAd(final String slotId, final InterstitialAdListener listener) {
        InterstitialProvider provider = new InterstitialProvider();
        provider.setAdUnitId(slotId);
        provider.setListener(new com.ads.sdk.InterstitialAdListener() {
            @Override
            public void onAdLoaded(String adUnitId, com.ads.sdk.InterstitialAd ad) {
                // Stored before forwarding, so the listener can already call show from inside
                // onAdLoaded.
                loaded.put(slotId, ad);
                listener.onAdLoaded(adUnitId, ad);
            }

            @Override
            public void onAdClicked(String adUnitId) {
                listener.onAdClicked(adUnitId);
            }

            @Override
            public void onAdClosed(String adUnitId) {
                listener.onAdClosed(adUnitId);
            }

            @Override
            public void onError(String adUnitId, String message) {
                listener.onError(adUnitId, message);
            }
        });
        provider.load();
    }

    public static boolean isReady(String slotId) {
        // Ready means an ad was stored and not yet shown. The ad's own state is not checked.
        return loaded.containsKey(slotId);
    }

    /** Does nothing unless an ad of the slot is ready. */
    public static void show(String slotId) {
        // Removing the ad before showing it means each loaded ad is shown at most once.
        com.ads.sdk.InterstitialAd ad = loaded.remove(slotId);
        if (ad != null) {
            ad.showInterstitial();
        }
    }
}
