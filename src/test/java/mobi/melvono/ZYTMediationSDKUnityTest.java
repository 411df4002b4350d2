/*
 * Drives ZYTMediationSDKUnity the way a Unity game would and checks what it sends through
 * UnityPlayer. Each sent entry is an array of game object, method and JSON payload. unity()
 * flattens each entry to one line so the tests can wait for a line and compare whole sequences.
 * One test loads, shows and closes an interstitial and then a reward ad played to its end. The
 * other checks the error for an unknown slot and how conversion-data strings are taken or ignored.
 */
package mobi.melvono;

import android.app.Activity;
import android.widget.Button;

import com.lorveno.mediation.SdkInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Looping;
import testsupport.Screens;
import testsupport.StandInTest;
import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZYTMediationSDKUnityTest extends StandInTest {

    @Before
    public void clearUnity() {
        // UnityPlayer.sent is static and lasts beyond each test, so it is emptied first. Without
        // this, unity() would also return the other test's messages and the exact list comparison
        // would fail.
        UnityPlayer.sent.clear();
    }

    /** What Unity got: "method functionName slotId isReward error" a message. */
    private static List<String> unity() throws Exception {
        List<String> messages = new ArrayList<>();
        // The loop runs over a copy, so messages added by the SDK while it runs are left for the
        // next call to unity().
        for (String[] sent : new ArrayList<>(UnityPlayer.sent)) {
            assertEquals("GameManager", sent[0]);
            JSONObject json = new JSONObject(sent[2]);
            // trim removes the trailing space when the error field is empty. For example, a load
            // with no error becomes "AndroidInterstitialAdsCallBack onAdLoaded interstitial_home
            // false".
            messages.add((sent[1] + " " + json.getString("functionName") + " " + json.getString("slotId") + " "
                    + json.getString("isReward") + " " + json.getString("error")).trim());
        }
        return messages;
    }

    /**
     * Blocks until one flattened message equals the given line. A JSON parse failure inside the
     * poll is rethrown as an AssertionError, because the lambda cannot throw a checked exception.
     */
    private static void until(String message) throws InterruptedException {
        Looping.until(() -> {
            try {
                return unity().contains(message);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void interstitialAndRewardEventsReachUnity() throws Exception {
        ZYTMediationSDKUnity.initSdk("GameManager", app, "unity-app", "false");
        assertFalse(ZYTMediationSDKUnity.isInterstitialAdReady("interstitial_home"));
        ZYTMediationSDKUnity.loadInterstitialAd("interstitial_home");
        until("AndroidInterstitialAdsCallBack onAdLoaded interstitial_home false");
        assertTrue(ZYTMediationSDKUnity.isInterstitialAdReady("interstitial_home"));
        ZYTMediationSDKUnity.showInterstitialAd("interstitial_home");
        // Screens.startNext opens the activity that the show call started. Clicking its Close
        // button must also clear readiness, which the next assertion checks.
        Activity interstitial = Screens.startNext();
        Views.find(interstitial.getWindow().getDecorView(), Button.class, "Close").performClick();
        assertFalse(ZYTMediationSDKUnity.isInterstitialAdReady("interstitial_home"));

        ZYTMediationSDKUnity.loadRewardAd("reward_home");
        until("AndroidRewardAdsCallBack onLoaded reward_home false");
        assertTrue(ZYTMediationSDKUnity.isRewardAdReady("reward_home"));
        ZYTMediationSDKUnity.showRewardAd("reward_home");
        Screens.playToEnd(Screens.startNext());
        until("AndroidRewardAdsCallBack onFinish reward_home true");
        // The exact list also proves nothing else was sent. The reward ad reports only onLoaded,
        // onStart and onFinish, and only onFinish carries isReward true.
        assertEquals(Arrays.asList("AndroidInterstitialAdsCallBack onAdLoaded interstitial_home false",
                "AndroidInterstitialAdsCallBack onAdClosed interstitial_home false",
                "AndroidRewardAdsCallBack onLoaded reward_home false",
                "AndroidRewardAdsCallBack onStart reward_home false",
                "AndroidRewardAdsCallBack onFinish reward_home true"), unity());
    }

    @Test
    public void anUnknownSlotFailsToLoadAndOnlyJsonConversionDataIsTaken() throws Exception {
        ZYTMediationSDKUnity.initSdk("GameManager", app, "unity-app", "ga", "fb", "tag");
        ZYTMediationSDKUnity.loadRewardAd("nope");
        // An unknown slot fails asynchronously with a message that names the slot and ends in code
        // 2000, and it never becomes ready.
        until("AndroidRewardAdsCallBack onLoadError nope false [SlotId-nope] adsdk request error, ==> 2000");
        assertFalse(ZYTMediationSDKUnity.isRewardAdReady("nope"));

        // JSON values are stored as strings: true is read back as "true". A null value still
        // leaves its key in conversionData.
        ZYTMediationSDKUnity.setAppsFlyerConversionData("{\"media_source\": \"ads\", \"is_first_launch\": true, \"campaign\": null}");
        assertEquals("ads", SdkInfo.conversionData.get("media_source"));
        assertEquals("true", SdkInfo.conversionData.get("is_first_launch"));
        assertTrue(SdkInfo.conversionData.containsKey("campaign"));
        // Neither a non-JSON string nor an empty object removes the earlier data, so media_source
        // still reads "ads" afterwards.
        ZYTMediationSDKUnity.setAppsFlyerConversionData("media_source=ads");
        ZYTMediationSDKUnity.setAppsFlyerConversionData("{}");
        assertEquals("ads", SdkInfo.conversionData.get("media_source"));
    }
}
