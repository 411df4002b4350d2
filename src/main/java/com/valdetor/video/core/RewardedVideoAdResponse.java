/*
 * Parses the server's JSON reply for rewarded video ads into a status code, a message and a list
 * of RewardVideoAdsVO. parse reads "code" and "msg" from the root, then builds one VO per object
 * in "data". Each VO gets its basic fields, the Base64-decoded VAST XML, a tracking string routed
 * by tbk_t, and a video object with cover image and video details. JSON errors are logged and the
 * partly filled response is still returned. Callers should therefore check hasError and the ads
 * before calling getVideoAd.
 */
package com.valdetor.video.core;

import android.util.Base64;

import com.valdetor.base.core.ValdetorSDK;
import com.valdetor.base.core.RequestHolder;
import com.valdetor.base.utils.SLog;
import com.valdetor.base.utils.Utils;
import com.valdetor.video.vo.ImageInfo;
import com.valdetor.video.vo.RewardVideoAdsVO;
import com.valdetor.video.vo.RewardVideoAdsVO.VideoObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoAdResponse {

    private String errMsg;
    /**
     * Starts at -1 so that a reply that never sets a code reads as failed.
     */
    private int errCode = -1;

    private List<RewardVideoAdsVO> videoAdList = new ArrayList<>();

    /**
     * Zero means success. A reply without "code", or one that is not JSON, keeps -1 and so counts
     * as an error.
     */
    public boolean hasError() {
        return errCode != 0;
    }

    public String getMessage() {
        return errMsg;
    }

    public void setMessage(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setCode(int errCode) {
        this.errCode = errCode;
    }

    public RewardVideoAdsVO getVideoAd() {
        // Returns the first parsed ad; if no entry was kept the list is empty and get(0) throws
        // IndexOutOfBoundsException.
        return videoAdList.get(0);
    }

    public static RewardedVideoAdResponse parse(String responseData, RequestHolder holder) {
        RewardedVideoAdResponse response = new RewardedVideoAdResponse();

        try {
            SLog.i(ValdetorSDK.TAG, "RewardedVideoAdResponse::responseData==" + responseData);

            JSONObject root = new JSONObject(responseData);
            response.setMessage(Utils.optStringHelper(root, "msg"));
            response.setCode(root.optInt("code", -1));

            JSONArray jsonArray = root.optJSONArray("data");
            // A missing or empty "data" array leaves the list empty even when code is 0.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject adJSONObject = jsonArray.optJSONObject(i);
                    if (adJSONObject != null) {
                        RewardVideoAdsVO videoAd = new RewardVideoAdsVO();
                        videoAd.setAdId(adJSONObject.optString("adid"));
                        videoAd.setOpenType(adJSONObject.optString("open_type"));
                        // The star rating defaults to "4" and the button text to a fixed label
                        // when the keys are absent.
                        videoAd.setStar(adJSONObject.optString("star", "4"));
                        videoAd.setButtonText(adJSONObject.optString("button", "立即下载"));
                        videoAd.setClickUrl(adJSONObject.optString("click_url"));
                        videoAd.setFinalUrl(adJSONObject.optString("final_url"));

                        String vast_xml_data = "";
                        try {
                            String vast_base64 = adJSONObject.optString("vast_xml_data");
                            // A missing key gives an empty string, which decodes to an empty
                            // string; malformed Base64 throws IllegalArgumentException, leaving
                            // vast_xml_data as "".
                            vast_xml_data = new String(Base64.decode(vast_base64, Base64.NO_WRAP));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        videoAd.setVastXml(vast_xml_data);


                        String tbk = adJSONObject.optString("tbk");
                        int tbk_t = adJSONObject.optInt("tbk_t", 0);
                        // tbk is stored as the impression value when tbk_t is 2 and as the click
                        // value when it is 3; any other value, including the default 0, drops it.
                        if(tbk_t == 2){
                            videoAd.impTBK = tbk;
                        } else if(tbk_t == 3){
                            videoAd.clkTBK = tbk;
                        }

                        JSONObject videoObjJsonObject = adJSONObject.optJSONObject("video_obj");
                        if (videoObjJsonObject != null) {
                            VideoObject videoObject = new VideoObject();
                            // play_local defaults to 1 and the button colour to a fixed hex value
                            // when absent.
                            videoObject.setPlayLocal(videoObjJsonObject.optInt("play_local", 1));
                            videoObject.setButtonColor(videoObjJsonObject.optString("button_color", "#1adfa3"));
                            videoObject.setH5Opt(videoObjJsonObject.optString("h5_opt", ""));
                            videoObject.setSlotId(videoObjJsonObject.optString("slot_id"));
                            videoObject.setRewardCount(videoObjJsonObject.optString("rewardcount"));
                            videoObject.setRewardName(videoObjJsonObject.optString("rewardname"));
                            videoObject.setOrientation(videoObjJsonObject.optInt("v_orient"));
                            videoObject.setNotice(videoObjJsonObject.optString("notice"));

                            JSONObject cover = videoObjJsonObject.optJSONObject("img");
                            if (cover != null) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setId(cover.optString("id"));
                                imageInfo.setUrl(cover.optString("img_url"));
                                imageInfo.setHeight(cover.optInt("imgh"));
                                imageInfo.setWidth(cover.optInt("imgw"));
                                videoObject.setImage(imageInfo);
                            }

                            JSONObject video = videoObjJsonObject.optJSONObject("video");
                            if (video != null) {
                                ImageInfo videoInfo = new ImageInfo();
                                videoInfo.setId(video.optString("id"));
                                videoInfo.setUrl(video.optString("video_url"));
                                videoInfo.setHeight(video.optInt("videoh"));
                                videoInfo.setWidth(video.optInt("videow"));
                                videoObject.setVideo(videoInfo);
                            }

                            // This overwrites the h5_opt set above, so when the key is absent the
                            // stored value ends as null rather than "".
                            videoObject.setH5Opt(videoObjJsonObject.optString("h5_opt",null));

                            videoAd.setVideoObject(videoObject);

                            // Ads are added only inside the video_obj branch, so an entry without
                            // "video_obj" is dropped entirely.
                            response.videoAdList.add(videoAd);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A reply that is not JSON lands here with code still -1 and no ads, so hasError
            // returns true.
            e.printStackTrace();
        }

        return response;
    }

    @Override
    public String toString() {
        return "RewardedVideoAdResponse{" +
                "errMsg='" + errMsg + '\'' +
                ", errCode='" + errCode + '\'' +
                ", videoAdList=" + videoAdList +
                '}';
    }
}
