/*
 * Parses the creative-list JSON into CreativeVO items plus an error code and message; a parse
 * failure is kept in the message and is not thrown.
 */
package com.bradanor.video.core;

import com.bradanor.video.vo.CreativeVO;
import com.valdetor.base.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's creative list: {"err_no", "err_msg", "creative_list": [{"cid", "impid", "url"}]}.
 */
public class CreativeResponse {
    /**
     * Starts at -1, so a response that failed to parse counts as an error.
     */
    private int errCode = -1;
    private String errMsg;
    public final List<CreativeVO> creativeList = new ArrayList<>();

    public boolean hasError() {
        return errCode != 0;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public static CreativeResponse parseResponse(String responseData) {
        CreativeResponse response = new CreativeResponse();
        try {
            JSONObject root = new JSONObject(responseData);
            response.errMsg = Utils.optStringHelper(root, "err_msg");
            JSONArray list = root.optJSONArray("creative_list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                CreativeVO creative = new CreativeVO();
                // A missing cid throws and ends the parse; the items already added stay in the
                // list.
                creative.setCid(item.getString("cid"));
                creative.setImpId(item.optString("impid"));
                creative.setUrl(item.optString("url"));
                response.creativeList.add(creative);
            }
            // Read only after the whole list has parsed, so a failure above leaves -1; a missing
            // err_no also gives -1, and only 0 means success.
            response.errCode = root.optInt("err_no", -1);
        } catch (JSONException e) {
            response.errMsg = "Invalid Data: " + e.getMessage();
        }
        return response;
    }
}
