/*
 * Checks how RewardedVideoAdResponse.parse turns a server reply into an error flag, a message and
 * one video ad. The data array may hold non-objects and objects without a video object; only an
 * entry with a video object becomes the ad. The Base64 field is decoded into the VAST XML, and the
 * video object gets default button colour and text.
 */
package com.valdetor.video.core;

import android.util.Base64;

import com.valdetor.video.vo.RewardVideoAdsVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdResponseTest {

    @Test
    public void onlyObjectsWithAVideoObjectBecomeAdsAndTheTbkGoesWhereItsTypeSays() {
        // The reply carries the VAST document Base64-encoded, so the test encodes it the way a
        // server would.
        String vast = Base64.encodeToString("<VAST/>".getBytes(), Base64.NO_WRAP);
        // The number 7 and the object without video_obj must both be skipped, leaving "with" as
        // the ad; its tbk_t of 3 puts its tbk into clkTBK and leaves impTBK null.
        RewardedVideoAdResponse response = RewardedVideoAdResponse.parse("{\"code\": 0, \"msg\": null, \"data\": [7,"
                + " {\"adid\": \"without\", \"tbk\": \"t0\", \"tbk_t\": 2},"
                + " {\"adid\": \"with\", \"vast_xml_data\": \"" + vast + "\", \"tbk\": \"t1\", \"tbk_t\": 3,"
                + " \"video_obj\": {\"rewardname\": \"gems\", \"rewardcount\": \"5\"}}]}", null);
        assertFalse(response.hasError());
        // A null msg in the JSON comes back as an empty string.
        assertEquals("", response.getMessage());
        RewardVideoAdsVO ad = response.getVideoAd();
        assertEquals("<VAST/>", ad.vastXmlData);
        assertEquals("t1 null", ad.clkTBK + " " + ad.impTBK);
        // With no colour in the video object, the button colour falls back to #1adfa3.
        assertEquals("gems 5 #1adfa3", ad.getVideoObject().getRewardName() + " " + ad.getVideoObject().getRewardCount()
                + " " + ad.getVideoObject().getButtonColor());
        assertEquals("立即下载", ad.getButtonText());
    }

    @Test
    public void aReplyWithoutCodeOrWithBadBase64StillParses() {
        // A reply with no code counts as an error, and so does a body that is not JSON.
        assertTrue(RewardedVideoAdResponse.parse("{\"data\": []}", null).hasError());
        assertTrue("a reply that is not JSON", RewardedVideoAdResponse.parse("<html>busy</html>", null).hasError());
        RewardedVideoAdResponse response = RewardedVideoAdResponse.parse("{\"code\": 0, \"data\": [{\"vast_xml_data\":"
                + " \"%%%\", \"video_obj\": {}}]}", null);
        // Base64 that cannot be decoded yields an empty VAST string rather than an exception.
        assertEquals("", response.getVideoAd().vastXmlData);
    }
}
