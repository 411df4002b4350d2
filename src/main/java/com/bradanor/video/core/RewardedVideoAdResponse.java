/*
 * Turns the ad server's JSON reply into an error code, an error message and a list of rewarded
 * video ads. parseResponse reads the root fields, then builds an AdVO for each ad object. For each
 * ad it decodes the Base64 VAST XML, routes the tbk string by type, and fills a RewardVideo from
 * the ad's nested object merged with the slot's reward config from the holder. A JSONException
 * stops parsing but still returns the partly filled response, so callers check hasError and
 * getFirstAd.
 */
package com.bradanor.video.core;

import android.util.Base64;

import com.bradanor.base.core.RequestHolder;
import com.bradanor.base.core.SuibSDK;
import com.bradanor.base.core.TemplateConfig;
import com.valdetor.base.utils.SLog;
import com.valdetor.base.utils.Utils;
import com.bradanor.video.vo.AdVO;
import com.bradanor.video.vo.CreativeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoAdResponse {
    private String errMsg;
    private int errCode = -1;
    /**
     * Only ads that carry a rewarded_video_adobj end up here, in server order.
     */
    private List<AdVO> videoAdList = new ArrayList<>();

    /**
     * A missing err_no parses as -1 and counts as an error. If parsing fails before err_no is
     * read, errCode stays -1, so hasError is true and the list is empty.
     */
    public boolean hasError() {
        return errCode != 0;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /**
     * Null on an empty list; VideoAdManager reports that case as invalid data.
     */
    public AdVO getFirstAd() {
        return videoAdList.isEmpty() ? null : videoAdList.get(0);
    }

    @Override
    public String toString() {
        return "RewardedVideoAdResponse{" +
                "errMsg='" + errMsg + '\'' +
                ", errCode='" + errCode + '\'' +
                ", videoAdList=" + videoAdList +
                '}';
    }

    /**
     * rewardMap is read before the try block, so a holder without a template config throws out of
     * this method rather than producing an error response.
     */
    static public RewardedVideoAdResponse parseResponse(String responseData, RequestHolder holder) {
        RewardedVideoAdResponse response = new RewardedVideoAdResponse();
        Map<String, TemplateConfig.SuibReward> rewardMap = holder.getAdTemplateConfig().rewardMap;
        try {
            SLog.i(SuibSDK.TAG, "RewardedVideoAdResponse::responseData==" + responseData);
            JSONObject rootObj = new JSONObject(responseData);
            response.setErrMsg(Utils.optStringHelper(rootObj, "err_msg"));
            response.setErrCode(rootObj.optInt("err_no", -1));

            JSONArray adArr = rootObj.optJSONArray("ad_list");
            if (adArr != null && adArr.length() > 0) {
                for (int i = 0; i < adArr.length(); i++) {
                    JSONObject adObj = adArr.optJSONObject(i);
                    // Non-object entries in ad_list are skipped without affecting later ads.
                    if (null == adObj) continue;

                    AdVO vo = new AdVO();

                    vo.setAdid(adObj.optString("adid"));
                    vo.setImpid(adObj.optString("impid"));

                    vo.setSlotId(adObj.optString("slot_id"));
                    vo.setChannel(adObj.optString("channel"));
                    vo.setCountry(adObj.optString("country"));
                    vo.setLandingType(adObj.optString("landing_type"));
                    // Missing star and button fall back to "4" and "DETAILS", and a missing
                    // ad_expire_time becomes 0.
                    vo.setStar(adObj.optString("star", "4"));
                    vo.setButton(adObj.optString("button", "DETAILS"));
                    vo.setAdExpireTime(adObj.optLong("ad_expire_time", 0));
                    vo.setClkUrl(adObj.optString("clk_url"));
                    vo.setFinalUrl(adObj.optString("final_url"));

                    String vastXml;
                    try {
                        String encodeStr = adObj.optString("vast_xml_data");
                        // Malformed Base64 throws IllegalArgumentException, which is caught so
                        // this ad keeps empty XML instead of aborting the whole list.
                        vastXml = new String(Base64.decode(encodeStr, Base64.NO_WRAP));
                    } catch (IllegalArgumentException e) {
                        vastXml = "";
                        e.printStackTrace();
                    }
                    vo.setVastXml(vastXml);

                    String tbk = adObj.optString("tbk");
                    int tbk_type = adObj.optInt("tbk_t", 0);
                    // tbk_t selects where the tbk string goes: 2 stores it in impAd_conf, 3 in
                    // clkAd_conf, and any other value, including the default 0, drops it.
                    if (tbk_type == 2) {
                        vo.impAd_conf = tbk;
                    } else if (tbk_type == 3) {
                        vo.clkAd_conf = tbk;
                    }

                    JSONObject videoAdObj = adObj.optJSONObject("rewarded_video_adobj");
                    if (videoAdObj != null) {
                        AdVO.RewardVideo rewardVideo = new AdVO.RewardVideo();
                        rewardVideo.setPlayLocal(videoAdObj.optInt("play_local", 1));

                        // Reward settings are looked up by the ad's slot_id; with no config for
                        // that slot, the click time, button color, reward and orientation fields
                        // stay at the RewardVideo defaults.
                        TemplateConfig.SuibReward rwdCfg = rewardMap.get(vo.getSlotId());
                        if (null != rwdCfg) {
                            // Server values win for click_time and button_color, and the slot
                            // config supplies the fallback. Example: with no click_time in the
                            // JSON and a slot clickTime of 5, the result is 5.
                            rewardVideo.setClickTime(videoAdObj.optInt("click_time", rwdCfg.clickTime));
                            rewardVideo.setButtonColor(videoAdObj.optString("button_color", rwdCfg.buttonColor));
                            rewardVideo.setH5Opt(videoAdObj.optString("h5_opt", ""));

                            rewardVideo.setRewardAmount(rwdCfg.rewardAmount);
                            rewardVideo.setRewardName(rwdCfg.rewardName);
                            rewardVideo.setPpUrl(rwdCfg.ppUrl);
                            rewardVideo.setMute(rwdCfg.is_mute);
                            rewardVideo.setvOrient(rwdCfg.vOrient);
                        }

                        JSONObject imgJObj = videoAdObj.optJSONObject("img");
                        if (imgJObj != null) {
                            CreativeVO imgVO = new CreativeVO();
                            imgVO.setCid(imgJObj.optString("id"));
                            imgVO.setUrl(imgJObj.optString("img_url"));
                            imgVO.setHeight(imgJObj.optInt("imgh", 0));
                            imgVO.setWidth(imgJObj.optInt("imgw", 0));
                            rewardVideo.setImg(imgVO);
                        }

                        JSONObject videoJObj = videoAdObj.optJSONObject("video");
                        if (videoJObj != null) {
                            CreativeVO videoVO = new CreativeVO();
                            videoVO.setCid(videoJObj.optString("id"));
                            videoVO.setUrl(videoJObj.optString("video_url"));
                            videoVO.setHeight(videoJObj.optInt("videoh", 0));
                            videoVO.setWidth(videoJObj.optInt("videow", 0));
                            rewardVideo.setVideo(videoVO);
                        }
                        // This runs whether or not a slot config exists and overwrites the earlier
                        // h5_opt, so a missing key ends as null here.
                        rewardVideo.setH5Opt(videoAdObj.optString("h5_opt", null));

                        vo.setRewardVideo(rewardVideo);

                        // Added only inside the rewarded_video_adobj branch, so an ad without that
                        // object is parsed but discarded.
                        response.videoAdList.add(vo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even after a JSONException; errCode then holds -1 or the value read before the
        // failure.
        return response;
    }
}
