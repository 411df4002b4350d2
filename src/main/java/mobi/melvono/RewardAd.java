/*
 * Follows the same flow as the interstitial wrapper, but for reward ads. Readiness also asks the
 * LoadedAd itself, so an ad whose isReady is false stays in the map but cannot be shown.
 */
package mobi.melvono;

import com.ads.api.LoadedAd;
import com.ads.api.RewardLoadListener;
import com.lorveno.mediation.RewardAdAdapter;
import com.synovan.ad.RewardAdListener;
import com.synovan.ad.RewardShowListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Reward ads by slot id: load through the slot's DSPs, ask whether one is ready, show it once.
 */
public class RewardAd {
    private static final Map<String, LoadedAd> loaded = new HashMap<>();

    public static void loadAd(final String slotId, final RewardAdListener listener) {
        RewardAdAdapter adapter = new RewardAdAdapter();
        adapter.setAdUnitId(slotId);
        adapter.setListener(new RewardLoadListener() {
            @Override
            public void onLoaded(String adUnitId, LoadedAd ad) {
                // A later load for the same slot replaces the stored ad.
                loaded.put(slotId, ad);
                listener.onLoaded(adUnitId, ad);
            }

            @Override
            public void onError(String adUnitId, String message) {
                listener.onError(adUnitId, message);
            }
        });
        adapter.load();
    }

    public static boolean isReady(String slotId) {
        LoadedAd ad = loaded.get(slotId);
        return ad != null && ad.isReady();
    }

    /** Does nothing unless an ad of the slot is ready. */
    public static void show(String slotId, RewardShowListener listener) {
        if (isReady(slotId)) {
            // The isReady check just above guarantees the entry exists, so remove does not return
            // null here.
            loaded.remove(slotId).show(listener);
        }
    }
}
