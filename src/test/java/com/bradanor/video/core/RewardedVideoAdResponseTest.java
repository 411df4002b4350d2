/*
 * Checks how RewardedVideoAdResponse.parseResponse turns a raw reply into ads, using a
 * RequestHolder whose template gives slot s1 a reward. It checks which ads are kept and what each
 * ad takes from the template. getFirstAd returns the first ad that survives parsing.
 */
package com.bradanor.video.core;

import com.bradanor.base.core.RequestHolder;
import com.bradanor.base.core.TemplateConfig;
import com.bradanor.base.enums.VideoLoadType;
import com.bradanor.video.vo.AdVO;
import com.valdetor.base.enums.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdResponseTest {

    @Test
    public void theRewardComesFromTheSlotsTemplateAndAdsWithoutAVideoObjectAreDropped() throws Exception {
        RequestHolder holder = new RequestHolder(AdType.REWARD_VIDEO, VideoLoadType.PRELOAD, TemplateConfig.parse(
                "{\"reward\": {\"s1\": {\"reward_name\": \"lives\", \"reward_amount\": 3, \"button_color\": \"#112233\"}}}"), null);
        // Of the three ads, the first has no rewarded_video_adobj and is dropped, so getFirstAd
        // returns the second. An empty object, as in the s2 entry, still counts.
        RewardedVideoAdResponse response = RewardedVideoAdResponse.parseResponse("{\"err_no\": 0, \"ad_list\": ["
                + "{\"slot_id\": \"s1\"}, {\"slot_id\": \"s1\", \"clk_url\": \"http://c\", \"rewarded_video_adobj\":"
                + " {\"video\": {\"id\": \"v1\", \"video_url\": \"http://v/1.mp4\"}}},"
                + " {\"slot_id\": \"s2\", \"rewarded_video_adobj\": {}}]}", holder);
        AdVO ad = response.getFirstAd();
        // The template names no button text, so DETAILS comes from a default.
        assertEquals("lives 3 #112233 DETAILS http://c v1", ad.getRewardName() + " " + ad.getRewardAmount() + " "
                + ad.getButtonColor() + " " + ad.getButtonText() + " " + ad.clickUrl + " " + ad.getCreatives().getVideoCreative().getCid());

        // A reply without err_no is an error even when its list is empty, and so is a reply that
        // is not JSON.
        assertTrue(RewardedVideoAdResponse.parseResponse("{\"ad_list\": []}", holder).hasError());
        assertTrue("a reply that is not JSON", RewardedVideoAdResponse.parseResponse("<html>busy</html>", holder).hasError());
        response = RewardedVideoAdResponse.parseResponse("{\"err_no\": 0, \"ad_list\": [{\"slot_id\": \"s2\","
                + " \"rewarded_video_adobj\": {}}]}", holder);
        assertNull("no template for s2", response.getFirstAd().getRewardName());
    }
}
