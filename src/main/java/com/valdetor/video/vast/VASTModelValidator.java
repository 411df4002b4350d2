/*
 * Decides whether a parsed VAST ad can be played. The picker chooses one of the ad's media files,
 * and the ad counts as valid only if that file has a non-empty URL, which is then saved on the ad
 * as the picked URL.
 */
package com.valdetor.video.vast;

import android.text.TextUtils;

import com.valdetor.base.utils.SLog;
import com.valdetor.video.model.VASTAd;
import com.valdetor.video.model.VASTMediaFile;

public class VASTModelValidator {
    public static boolean validate(VASTAd vastAd, MediaPicker picker) {
        SLog.d("VASTModelValidator", "validate");
        // a valid model has a media file ready to play
        boolean valid = false;
        String fileUrl = null;

        // With a null picker the ad is left untouched and the result is false.
        if (picker != null) {
            VASTMediaFile media = picker.pickMediaFile(vastAd.getMediaFiles());
            if (media != null) {
                fileUrl = media.getUrl();
                if (!TextUtils.isEmpty(fileUrl)) {
                    valid = true;
                    // The picked URL is stored only on success, so an invalid ad keeps whatever
                    // value it had.
                    vastAd.setPickedMediaFileUrl(fileUrl);
                    SLog.d("VASTModelValidator", "mediaPicker selected mediaFile with URL " + fileUrl);
                }
            }
        } else {
            SLog.w("VASTModelValidator", "mediaPicker: We don't have a compatible media file to play.");
        }

        SLog.d("VASTModelValidator", "Validator returns: " + (valid ? "valid" : "not valid (no media file)"));
        return valid;
    }
}
