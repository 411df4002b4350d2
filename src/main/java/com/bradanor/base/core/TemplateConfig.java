/*
 * Parses the template JSON into a map from slot id to SuibReward; SuibVideo fetches the config
 * once and hands it to each RequestHolder.
 */
package com.bradanor.base.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The server's template config: for each rewarded slot, its reward and how its video is shown.
 */
public class TemplateConfig {
    /**
     * Stays empty when the JSON has no "reward" object.
     */
    public final Map<String, SuibReward> rewardMap = new HashMap<>();

    /**
     * {"reward": {"<slot id>": {"reward_name", "reward_amount", "button_color", "click_time",
     * "pp_url", "is_mute", "v_orient"}}}
     */
    public static TemplateConfig parse(String json) throws JSONException {
        TemplateConfig config = new TemplateConfig();
        // new JSONObject throws on text that is not a JSON object, and the exception reaches the
        // preload's error path.
        JSONObject rewards = new JSONObject(json).optJSONObject("reward");
        if (rewards != null) {
            for (Iterator<String> slots = rewards.keys(); slots.hasNext(); ) {
                String slotId = slots.next();
                // getJSONObject throws when a slot's value is not an object, so one bad slot fails
                // the whole parse.
                JSONObject reward = rewards.getJSONObject(slotId);
                SuibReward suibReward = new SuibReward();
                // Absent keys give empty text, 0 or false, except the button colour, which falls
                // back to its fixed default.
                suibReward.rewardName = reward.optString("reward_name");
                suibReward.rewardAmount = reward.optInt("reward_amount");
                suibReward.buttonColor = reward.optString("button_color", "#1adfa3");
                suibReward.clickTime = reward.optInt("click_time");
                suibReward.ppUrl = reward.optString("pp_url");
                suibReward.is_mute = reward.optBoolean("is_mute");
                suibReward.vOrient = reward.optInt("v_orient");
                config.rewardMap.put(slotId, suibReward);
            }
        }
        return config;
    }

    public static class SuibReward {
        public String rewardName;
        public int rewardAmount;
        public String buttonColor;
        public int clickTime;
        public String ppUrl;
        public boolean is_mute;
        public int vOrient;
    }
}
