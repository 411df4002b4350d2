/*
 * Feeds VideoAdHandler a RequestHolder and starts its message chain at the VAST start message,
 * collecting the listener's outcome. Each run idles the main looper so the whole chain completes
 * before the assertions. It checks two early stops: an ads object with no VAST data, and a media
 * file whose name would resolve outside the creative folder, which must fail without writing any
 * file.
 */
package com.valdetor.video.core;

import android.os.Looper;

import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.config.Const;
import com.valdetor.base.core.AGError;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.core.RequestHolder;
import com.valdetor.base.enums.AdType;
import com.valdetor.base.enums.MsgEnum;
import com.valdetor.base.utils.ContextHolder;
import com.valdetor.video.vo.NativeAdVO;
import com.valdetor.video.vo.RewardVideoAdsVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The handler's message chain where it stops early. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdHandlerTest {
    /**
     * Failure messages from the listener, plus "loaded" if a load ever succeeds, in arrival order.
     */
    private final List<String> errors = new ArrayList<>();

    @Test
    public void anEmptyVastOrACreativeNameThatLeavesTheCacheFailsTheLoad() {
        // The handler needs a context and a creative path under the app's files directory, so both
        // are set before the chain runs.
        ContextHolder.init(RuntimeEnvironment.getApplication());
        Const.CreativePath = RuntimeEnvironment.getApplication().getFilesDir() + "/creative/";
        // A bare NativeAdVO carries no VAST data, so the chain stops with "Empty VastXmlData".
        start(AdType.VIDEO, new NativeAdVO());
        RewardVideoAdsVO escaping = new RewardVideoAdsVO();
        // The media URL's last segment is "..", a name that would leave the creative folder, so it
        // must be rejected as an invalid file name.
        escaping.vastXmlData = "<VAST><Ad><InLine><MediaFiles><MediaFile type=\"video/mp4\">http://v/clips/..</MediaFile>"
                + "</MediaFiles></InLine></Ad></VAST>";
        start(AdType.REWARD_VIDEO, escaping);
        assertEquals(Arrays.asList("Empty VastXmlData", "Invalid creative file name"), errors);
        // The files directory is still empty afterwards, so neither the creative folder nor any
        // file was created.
        assertEquals(0, new File(Const.CreativePath).getParentFile().list().length);
    }

    private void start(AdType type, com.valdetor.base.vo.AdsVO adsVO) {
        RequestHolder holder = new RequestHolder(type, new VideoAdLoadListener() {
            @Override
            public void onVideoAdLoadSucceed(AGVideo video) {
                errors.add("loaded");
            }

            @Override
            public void onVideoAdLoadFailed(AGError error) {
                errors.add(error.getMsg());
            }
        });
        holder.setAdsVO(adsVO);
        // Sending the start message only queues work; idling the main looper then runs every
        // message the chain posts.
        new VideoAdHandler(holder).sendMsg(MsgEnum.MSG_ID_VIDEO_VAST_START);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
