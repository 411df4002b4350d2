/*
 * Parses the native video ad JSON into NativeAdVO items. It decodes each VAST document from Base64
 * and copies the display fields when they are present. Errors are kept in the message and never
 * thrown, and hasError reports them.
 */
package com.bradanor.video.core;

import android.util.Base64;

import com.bradanor.video.vo.NativeAdVO;
import com.valdetor.base.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's native video ads: {"err_no", "err_msg", "ad_list": [{"clk_url", "vast_xml_data"
 * (Base64), "native": {"title", "desc", "icon_url", "img_url", "button", "rate", "offer_type",
 * "choices_link_url"}}]}. An ad without "native" has no display data.
 */
public class NativeVideoAdResponse {
    /**
     * Stays -1 until the whole answer has parsed, so a failed parse reports hasError.
     */
    private int errCode = -1;
    private String errMsg;
    private final List<NativeAdVO> adList = new ArrayList<>();

    public boolean hasError() {
        return errCode != 0;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<NativeAdVO> getAdList() {
        return adList;
    }

    /**
     * The first ad, or null when it has no display data.
     */
    public NativeAdVO getFirstAd() {
        // Only the first ad is checked: if it lacks display data the result is null, even when
        // later ads have it.
        return adList.isEmpty() || adList.get(0).nativeData == null ? null : adList.get(0);
    }

    public static NativeVideoAdResponse parseResponse(String responseData) {
        NativeVideoAdResponse response = new NativeVideoAdResponse();
        try {
            JSONObject root = new JSONObject(responseData);
            response.errMsg = Utils.optStringHelper(root, "err_msg");
            JSONArray ads = root.optJSONArray("ad_list");
            for (int i = 0; ads != null && i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                NativeAdVO adVO = new NativeAdVO();
                adVO.clickUrl = Utils.optStringHelper(ad, "clk_url");
                // Invalid Base64 throws IllegalArgumentException, which is caught below together
                // with the JSON errors; a missing field decodes to an empty string.
                adVO.vastXmlData = new String(Base64.decode(ad.optString("vast_xml_data"), Base64.NO_WRAP));
                JSONObject data = ad.optJSONObject("native");
                if (data != null) {
                    adVO.nativeData = new NativeAdVO.NativeData();
                    adVO.nativeData.title = Utils.optStringHelper(data, "title");
                    adVO.nativeData.desc = Utils.optStringHelper(data, "desc");
                    adVO.nativeData.iconUrl = Utils.optStringHelper(data, "icon_url");
                    adVO.nativeData.imageUrl = Utils.optStringHelper(data, "img_url");
                    adVO.nativeData.buttonStr = Utils.optStringHelper(data, "button");
                    adVO.nativeData.rate = Utils.optStringHelper(data, "rate");
                    // An int, 0 when absent; the other display fields go through
                    // Utils.optStringHelper.
                    adVO.nativeData.offerType = data.optInt("offer_type");
                    adVO.nativeData.choicesLinkUrl = Utils.optStringHelper(data, "choices_link_url");
                }
                response.adList.add(adVO);
            }
            // A missing err_no gives -1, so only an explicit 0 counts as success.
            response.errCode = root.optInt("err_no", -1);
        } catch (JSONException | IllegalArgumentException e) {
            response.errMsg = "Invalid Data: " + e.getMessage();
        }
        return response;
    }
}
